/*
 * Wraps a HashSpi and forwards each init, update, doFinal and clear call to it.
 */
package com.lantatro.crypto;



public class Hash{

	public HashSpi spi;

	public String algorithm;

	public Hash(HashSpi spi, String algorithm){
		this.spi = spi;
		this.algorithm = algorithm;
	}

	public static Hash getInstance(String algorithm) throws HashException {

		// Any name other than an empty string is rejected with code 4010; otherwise a new
		// HashProvider backs the instance.
		if(!"".equals(algorithm)){
			throw new HashException(4010,"getInstance() - No Such Algorithm Exception : " + algorithm);
		}
		HashSpi spi = new HashProvider();

		return new Hash(spi, algorithm);	
	}

	public void init(int mode){
		spi.engineInit(mode);
	}

	public void update(byte in){
		spi.engineUpdate(in);
	}

	public void update(byte[] in) {
		spi.engineUpdate(in);
	}

	public void update(byte[] in, int offset, int length){
		spi.engineUpdate(in,offset, length);
	}

	public byte[] doFinal(){
		return spi.engineDoFinal();
	}

	public void clear() {
		spi.engineClear();
	}
}
