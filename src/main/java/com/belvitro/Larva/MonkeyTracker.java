package com.belvitro.Larva;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a monkey test script. Because USE_MONKEY_RECORDING is false, the public methods are empty
 * and no file is written.
 */
public class MonkeyTracker
{
	/*=============================================================================================
									하기 부분은 구글 모키테스트를 위한 파일 만들기 클래스 이다.
	=============================================================================================*/

	/** 모키 테스트용 파일 레코딩 기능을 사용할지 여부를 지정한다. */
	private static final boolean USE_MONKEY_RECORDING = false;	
	
	/** 모키 테스트용 스크립트 파일의 저장 경로 */
	private static final String MONKEY_FILE = "/sdcard/monkey.txt";
	
	/** 모키 테스트용 스트립트 파일을 출력하기 위한 스트림 */
	private static FileOutputStream m_FileOutStream = null;
	
	/** 터치 및 제어 키 입력에 대한 초기 시간 */
	private static long m_nPreTime;
	
	/** 패키지 이름 */
	private static String m_szPkgName;
	
	// 레코딩 기능이 꺼져 있으므로 아래 공개 함수들은 아무 동작도 하지 않는다.
	public static void open(String szPackagename, String szLauncherName) {
	}

	/**
	 * 모키 테스트를 위한 문자열 데이터를 기록합니다.
	 */
	private static void init(FileOutputStream fos) throws IOException {
		// Records the start time that later waits are measured from, then writes the script
		// header.
		m_nPreTime = System.currentTimeMillis();
		fos.write("type=user\n".getBytes());
		fos.write("speed=1.0\n\n".getBytes());
		fos.write("start data >>\n".getBytes());
		fos.flush();
	}

	/**
	 * 모키 테스트를 위한 액티비티 시작에 대한 정보를 출력합니다.
	 */
	private static void startAct(FileOutputStream fos, String act, int wait) throws IOException {
		// Writes one LaunchActivity line. A UserWait line follows only when wait is positive.
		String line = String.format("LaunchActivity(%s, %s)\n", m_szPkgName, act);
		fos.write(line.getBytes());
		if (wait > 0) fos.write(String.format("UserWait(%d)\n", wait).getBytes());
		fos.flush();
	}
	
	public static void startActivity(String act) {
	}
	
	public static void dispatchTouch(int x, int y, int action) {
	}
	
	public static void dispatchKey(int action, int nKeyCode) {
	}
	
	public static void userWait(int timer) {
	}
	
	public static void close() {
	}
}
