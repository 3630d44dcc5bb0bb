package com.privenex.sdk.cipher;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;

/**
 * Aria Cipher 클래스
 * 16바이트 이외의 길이의 바이트를 암호화할수 있는 루틴 추가
 *
 */

public class ARIA
{
    final public int blockSize;
    public int                mode;
    public AriaEngine        engine;
    public byte[]            pending;
    public byte[]            output;

    /**
     * 암호화/복호화를 위한 AriaEngine 알고즘을 초기화한다.
     * @param key 암호화/복호화를 위한 키. 사이즈는 16, 24, 32중 하나여야 한다.
     * @throws InvalidKeyException 잘못된 키값이거나 키 길이가 잘못되었을때 발생한다.
     */
    public ARIA(byte[] key) throws InvalidKeyException
    {
        blockSize = 16;
        engine = new AriaEngine(key.length*8);
        engine.setKey(key);
        engine.prepareKeys();
    }

    /**
     * 임시로 저장된 Byte와 새로 추가된 Byte배열로 16바이트 Block 정렬
     * Align된 Block배열만 스트림으로 반환하며, 나머지 길이는 임시로 저장한다.
     * @param input 새로 추가된 바이트 배열
     * @return 16바이트로 억지 정렬된 바이트 배열
     */
    public final byte[] alignBlocks(byte[] input)
    {
        // pending bytes가 존재할 경우
		if(pending != null && pending.length != 0)
		{
			int totalLength = pending.length + input.length;

			// 블록정렬 사이즈가 딱맞을 경우
			if(totalLength % blockSize == 0)
			{
				byte[] result = new byte[totalLength];

				// pending 복사
				System.arraycopy(pending, 0, result, 0, pending.length);
				// input 복사
				System.arraycopy(input, 0, result, pending.length, input.length);
				// pending 초기화
				pending = null;

				return result;
			}
			else
			{
				int startOffset = 0;
				int alignedSize = totalLength / blockSize * blockSize;
				byte[] result = new byte[alignedSize];

				if(alignedSize == 0)
				{
					byte[] merged = new byte[totalLength];
					System.arraycopy(pending, 0, merged, 0, pending.length);
					System.arraycopy(input, 0, merged, pending.length, input.length);
					pending = merged;
					return result;
				}

				//pedding 복사
                if( pending != null && pending.length > 0 )
                {
                    System.arraycopy(pending, 0, result, startOffset, pending.length);
                    startOffset = pending.length;
                }
				// input파일 복사
				System.arraycopy(input, 0, result, startOffset, (result.length - pending.length));
				// 나머지 pending에 복사
                pending = new byte[totalLength % blockSize];
                System.arraycopy(input,  input.length - (totalLength % blockSize), pending, 0, totalLength % blockSize);

                return result;
			}
		}

        // pending bytes가 존재하지 않을 경우
        if (input.length % blockSize == 0)	// 이미 블록정렬이 되었을 경우
            return input;

        int alignedSize = input.length / blockSize * blockSize;
        byte[] result = new byte[alignedSize];
        pending = new byte[input.length % blockSize];
        System.arraycopy(input, 0, result,  0  , alignedSize);
        System.arraycopy(input, alignedSize, pending, 0, pending.length);

        return result;
    }

    /**
     * 마지막 블록과정렬 과정에서 입력된 데이터가 남아야 하는데, 이 데이터를
     * 처리하여 블록 정렬작업을 한다.
     * 남은 데이터 이외의 부분은 채울 바이트 수와 같은 값으로 채운다.
     * @return 암호화된 블록 정렬 데이터
     */
    public final byte[] padFinalBlock()
    {
        byte[] out = new byte[blockSize];

        byte value = (byte)(blockSize - (pending==null?0:pending.length));

        if(pending != null && pending.length > 0)
            System.arraycopy(pending, 0, out, 0, pending.length);

        for(int i = (pending==null?0:pending.length); i < blockSize; i++)
            out[i] = value;

        try
        {
            return engine.encrypt(out, 0);
        }
        catch(InvalidKeyException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 복호화 진행후 마지막 블록데이터에 대한 padding 정보를 제거한다
     * @param input 복호화가 진행된 바이트 배열
     * @return 패딩이 제거된 바이트배열
     * @throws BadPaddingException 패딩이 정상적이지 않을 경우 발생한다
     */
    public final byte[] removePadding(byte[] input) throws BadPaddingException
    {
        if(pending != null)
            throw new BadPaddingException();

        int value = input[input.length - 1];

        if(value < 0x01 || value > 0x10)
            throw new BadPaddingException();

        for(int i = 0; i < value; i++)
        {
            if(input[input.length - i - 1] != value)
                throw new BadPaddingException();
        }

        byte[] result = new byte[input.length - value];
        System.arraycopy(input, 0, result, 0, result.length);

        return result;
    }

    /**
     * 외부로부터 실제 암/복호화를 진행할 입력 스트림을 전달받아 암/복호화를 진행하고 반환한다.
     * 마지막 호출시 호출되어야 하며 암호화/복호화 모두 패딩작업이 진행된다.
     * @param input 실제 암/복호화를 진행할 스트림
     * @return 암호화/복호화가 진행될 결과물
     * @throws BadPaddingException 패딩이 정상적이지 않을 경우 발생한다
     */
    public byte[] doFinal(byte[] input) throws BadPaddingException
    {
        byte[] doFinal = null;

        if(mode == 1)
        {
            byte[] result  = update(input);
            byte[] finalResult = padFinalBlock();
            doFinal= new byte[result.length + finalResult.length];

            System.arraycopy(result, 0, doFinal, 0, result.length);
            System.arraycopy(finalResult, 0, doFinal, result.length, finalResult.length);

            pending = null;
        }
        else
        {
            byte[] result  = update(input);
            doFinal = removePadding(result);
        }

        return doFinal;
    }

    /**
     * 암호화작업을 준비한다
     * @param mode 암/복호화 상태 (1: 암호화, 그 외: 복호화)
     */
    public void init(int mode)
    {
        this.mode = mode;
    }

    /**
     * 외부로부터 실제 암/복호화가 진행될 바이트 배열을 전달받는다
     * 완성된 일부만 블록정렬을 진행하며 아직 가공되지 않은 데이터는 별도의 Pedding 배열에 담는다.
     * 마지막 호출시에는 doFinal을 통해 호출되어야 한다.
     * @param input 원본 데이터
     * @return 암호화된 바이트 배열
     */
    public byte[] update(byte[] input)
    {
        byte[] in = alignBlocks(input);

        if(output == null || output.length != in.length)
            output = new byte[in.length];

        int blockCount = in.length / blockSize;

        for(int i = 0; i < blockCount; i++)
        {
            try
            {
                if(mode == 1)
                    System.arraycopy(engine.encrypt(in, i * blockSize), 0, output, i * blockSize, blockSize);
                else
                    System.arraycopy(engine.decrypt(in, i * blockSize), 0, output, i * blockSize, blockSize);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return output;
    }
}
