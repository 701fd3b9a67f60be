/*
 * Reports free bytes on the internal data partition and tests them against a 30 MiB floor.
 */
package com.wellebex.winner.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class MemoryUtils {

  public static boolean hasEnoughSpace() {
    long per30M = 30 * 1024 * 1024;
    long ultil_pre_M = getAvailableStorage();
    Log.i("MemoryManager", "" + ultil_pre_M);

    // Returns true when at least 31,457,280 bytes are available; exactly 30 MiB counts as enough.
    return !(ultil_pre_M < per30M);
	}

	/**
	 * 获取手机内部可用空间大小
	 * 
	 * @return 大小，字节为单位
	 */
	public static long getAvailableStorage() {
		// 取得可用的存储空间
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Available blocks times block size gives bytes; the long operands keep large partitions
		// from overflowing.
		return availableBlocks * blockSize;
	}
}
