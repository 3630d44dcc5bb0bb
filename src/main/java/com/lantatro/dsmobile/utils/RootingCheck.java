/*
 * Decides whether the device looks rooted or instrumented and, if it does, shows a toast and ends
 * the process. checkRootingDevice runs isRootedOrHooked and then the RootBeer library's check.
 * isRootedOrHooked is a short-circuit chain of file, build-property, shell-command, SELinux,
 * installed-package and Frida checks. The shell checks share the runCommand helpers: these start a
 * process, poll it through waitForProcess for at most CMD_TIMEOUT_MS, and destroy it in finally.
 * Socket connects run on the shared cached executor. Errors inside the checks are caught and count
 * as no detection, so an unreadable file or a missing command never flags the device.
 */
package com.lantatro.dsmobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 루팅·후킹(Frida 등) 환경을 간단한 패턴/근거 기반으로 감지.
 * - 자체 구현 검사와 RootBeer 라이브러리 검사를 함께 사용
 */
public class RootingCheck {
    private static final String TAG = "RootFridaCheck";

    /**
     * 루팅/후킹 환경이 감지되면 앱을 종료
     *
     * @param context
     */
    public static void checkRootingDevice(Context context) {
        // 자체 구현 검사
        boolean detected = isRootedOrHooked(context);

        // RootBeer 라이브러리 검사
        RootBeer rootBeer = new RootBeer(context);
        // RootBeer is always constructed, but isRooted runs only when the custom checks found
        // nothing, because || stops at the first true.
        if (detected || rootBeer.isRooted()) {
            String msg = "루팅/후킹 환경 감지됨. 앱을 종료합니다.";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    // ---- 설정 ----
    private static final int CMD_TIMEOUT_MS = 250;     // 명령 최대 대기(ms)
    /**
     * isPortOpen also waits on its future for this value plus 50 ms: 150 + 50 = 200 ms per port.
     */
    private static final int SOCKET_TIMEOUT_MS = 150;     // 포트 검사 타임아웃(ms)

    // 자주 쓰는 su 위치
    public static final String[] suPaths = {
            "/system/bin/su",
            "/system/xbin/su",
            "/system/app/SuperUser.apk",
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/su/bin/su",
            "/data/local/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/usr/we-need-root/",
            "/system/sd/xbin/su",
            "/system/bin/.ext/su",
            "/system/xbin/daemonsu",
            "/magisk/.core",      // Magisk 경로 (일부 환경)
    };

    // 대표적인 루트 앱
    public static final String[] rootPackages = {
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.topjohnwu.magisk",
            "me.weishu.kernelsu",
    };

    // Frida 표준 포트
    public static final int[] fridaPorts = {27042, 27043, 28018};

    // Frida 시그니처(문자열)
    public static final String[] fridaMarkers = {
            "frida", "re.frida.Gadget", "libfrida-gadget.so", "gadget"
    };

    // 포트 검사용 스레드 풀
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean isRootedOrHooked(Context ctx) {
        // Evaluation stops at the first true check, so the later process spawns and socket
        // connects run only when every earlier check returned false.
        return hasSuFootprint()           // su 파일 흔적
                || isDebugBuild()         // test-keys, ro.debuggable/ro.secure
                || hasSuInPath()          // su 실행 가능
                || hasSuViaWhich()           // which su
                || isSelinuxPermissive()  // permissive/disabled
                || hasRootPackage(ctx)    // 루트 패키지 설치 여부
                || isFridaDetected();     // frida 흔적(포트/맵/TracerPid/디버거)
    }

    // ----------------- 개별 체크 -----------------

    public static boolean hasSuFootprint() {
        try {
            for (String p : suPaths) {
                // Any existing entry counts as a hit, whether it is a file or a directory, and the
                // scan stops at the first one found.
                if (new File(p).exists()) {
                    Log.w(TAG, "[ROOT] footprint: " + p);
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isDebugBuild() {
        try {
            // Build.TAGS containing "test-keys" is enough on its own; the property reads below run
            // only when it does not.
            String tags = Build.TAGS; // userdebug/eng는 true 가능성 ↑
            if (tags != null && tags.contains("test-keys")) {
                Log.w(TAG, "[ROOT] build tags contain test-keys");
                return true;
            }
            String debuggable = getSystemProperty("ro.debuggable"); // 1이면 의심
            String secure = getSystemProperty("ro.secure");     // 0이면 의심
            // getSystemProperty returns "" when getprop fails or times out, and "" matches neither
            // "1" nor "0", so an unreadable property never flags the device.
            if ("1".equals(debuggable) || "0".equals(secure)) {
                Log.w(TAG, "[ROOT] ro.debuggable=" + debuggable + ", ro.secure=" + secure);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean hasSuInPath() {
        // Starts "su" and counts exit code 0 within CMD_TIMEOUT_MS (250 ms) as root; a missing
        // binary throws on start, and an unfinished process gives false.
        return runCommandExitZero(new String[]{"su"}, CMD_TIMEOUT_MS);
    }

    // which su 폴백
    public static boolean hasSuViaWhich() {
        // A non-blank first line of output within 250 ms counts as finding su; no output, a
        // timeout or a missing which binary gives false.
        return runCommandHasOutput(new String[]{"/system/xbin/which", "su"}, CMD_TIMEOUT_MS);
    }

    public static boolean isSelinuxPermissive() {
        try {
            String out = runCommandReadLine(new String[]{"getenforce"}, CMD_TIMEOUT_MS);
            if (out == null) return false;
            String s = out.trim();
            // Only the first output line of getenforce is compared, ignoring case; "Enforcing" or
            // no output gives false.
            if ("Disabled".equalsIgnoreCase(s) || "Permissive".equalsIgnoreCase(s)) {
                Log.w(TAG, "[ROOT] SELinux=" + s);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean hasRootPackage(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            for (String pkg : rootPackages) {
                try {
                    // An absent package throws NameNotFoundException, which is caught for each
                    // name, so the loop moves on to the next package.
                    if (pm.getPackageInfo(pkg, 0) != null) {
                        Log.w(TAG, "[ROOT] root app installed: " + pkg);
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** 여기부터 Frida 탐지 */

    public static boolean isFridaDetected() {
        // 1) 로컬 포트 확인 (Frida 표준 포트)
        for (int p : fridaPorts) {
            // Each port is tried in turn with a 150 ms connect, and the first open one ends the
            // check.
            if (isPortOpen(p, SOCKET_TIMEOUT_MS)) {
                Log.e(TAG, "[FRIDA] localhost port open: " + p);
                return true;
            }
        }
        // Scans the kernel TCP tables for the same ports, which also catches listeners that the
        // connect attempt did not reach.
        if(isPortInProcNet(fridaPorts)){
            Log.e(TAG, "[FRIDA] /proc/net tcp entry matched");
            return true;
        }
        // 2) 메모리 맵에서 프리다 시그니처 확인 (frida-gadget 등)
        if (mapsContain(fridaMarkers)) {
            Log.e(TAG, "[FRIDA] maps contains frida/gadget");
            return true;
        }
        // 3) TracerPid > 0 또는 Debug 커넥션
        if (isTracerAttached() || Debug.isDebuggerConnected()) {
            // A positive TracerPid reflects a native ptrace attachment, while
            // Debug.isDebuggerConnected reports a Java debugger.
            Log.e(TAG, "[FRIDA] tracer/debugger attached");
            return true;
        }
        return false;
    }

    public static boolean isPortOpen(int port, int timeoutMs) {
        Callable<Boolean> task = () -> tryConnect(port, timeoutMs);
        // The connect runs on the shared executor so that f.get can bound the wait. A timed-out
        // task is cancelled with an interrupt, and any other failure counts as a closed port.
        Future<Boolean> f = executor.submit(task);
        try {
            return f.get(timeoutMs + 50, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            f.cancel(true);
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static Boolean tryConnect(int port, int timeoutMs) throws Exception {
        try (Socket sock = new Socket()) {
            // Connects only to IPv4 loopback; a refused or timed-out connect raises IOException,
            // which gives false.
            sock.connect(new InetSocketAddress("127.0.0.1", port), timeoutMs);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public static boolean isPortInProcNet(int[] ports) {
        final String[] files = {"/proc/net/tcp", "/proc/net/tcp6"};

        // 대문자 hex로 통일하고 Set으로 들고 빠르게 매칭
        Set<String> needles = new HashSet<>();
        for (int p : ports) {
            // Each port becomes 4-digit uppercase hex, the form /proc/net uses: 27042 gives
            // "69A2", 27043 gives "69A3" and 28018 gives "6D72".
            needles.add(String.format("%04X", p));
        }

        for (String path : files) {
            try (BufferedReader br = new BufferedReader(new FileReader(path))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // 줄 형식 예: "  90: 0100007F:6980 00000000:0000 0A ..."
                    // 여기서 로컬 포트 부분만 따로 파싱해도 되지만, contains가 간단/실용적
                    for (String hex : needles) {
                        // The match is on ":XXXX" anywhere in the line, so a remote-address port
                        // equal to a needle counts as well as a local one.
                        if (line.contains(":" + hex)) { // ":6980" 같은 패턴
                            return true;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }


    public static boolean isTracerAttached() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    // For "TracerPid:\t1234" the trimmed value "1234" gives true, and "0" gives
                    // false; an unparsable value is skipped and the scan goes on.
                    String val = line.substring("TracerPid:".length()).trim();
                    try {
                        return Integer.parseInt(val) > 0;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean mapsContain(String[] needles) {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is lowercased with Locale.US before matching, so needles are compared
                // against lowercase text; the first line containing any needle returns true.
                String low = line.toLowerCase(Locale.US);
                for (String n : needles) {
                    if (low.contains(n)) return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // ----------------- 유틸 -----------------

    public static boolean runCommandExitZero(String[] cmd, int timeoutMs) {
        Process p = null;
        try {
            p = new ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .start();
            // exitValue is read only after waitForProcess reports that the process finished,
            // because calling it earlier throws.
            if (waitForProcess(p, timeoutMs)) {
                return p.exitValue() == 0;
            }
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            // destroy in finally stops a child that is still running after a timeout or error, so
            // no process is left behind.
            if (p != null) p.destroy();
        }
    }

    public static String runCommandReadLine(String[] cmd, int timeoutMs) {
        Process p = null;
        BufferedReader br = null;
        try {
            p = new ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .start();
            if (!waitForProcess(p, timeoutMs)) return null;

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first line is returned, or null if the output is empty.
            return br.readLine();
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(br);
            if (p != null) p.destroy();
        }
    }

    public static boolean runCommandHasOutput(String[] cmd, int timeoutMs) {
        Process p = null;
        BufferedReader br = null;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            if (!waitForProcess(p, timeoutMs)) return false;

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = br.readLine();
            return line != null && !line.trim().isEmpty();
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(br);
            if (p != null) p.destroy();
        }
    }

    public static String getSystemProperty(String key) {
        String s = runCommandReadLine(new String[]{"getprop", key}, CMD_TIMEOUT_MS);
        return s == null ? "" : s.trim();
    }

    public static boolean waitForProcess(Process p, int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // exitValue throws IllegalThreadStateException while the process is still running, so each
        // miss sleeps 50 ms; with 250 ms that allows about five polls before returning false.
        while (System.currentTimeMillis() < deadline) {
            try {
                p.exitValue();
                return true;
            } catch (IllegalThreadStateException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag and reports the process as unfinished, so
                    // callers treat the command as failed.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
    }

    public static void closeQuietly(Closeable c) {
        // A null argument is ignored, and only an IOException from close is swallowed.
        if (c != null) try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
