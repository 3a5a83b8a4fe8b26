/*
 * Formats byte counts as short strings with GB, MB, KB or B units, and sums the sizes of all files
 * under a directory by walking it recursively.
 */
package com.alviren.common.util;

import java.io.File;
import java.text.DecimalFormat;

public class ByteTransformUtils {

	/**
	 * Running total shared by getFileLen and the recursive walk; getFileLen resets it to 0 before
	 * each walk.
	 */
	public static long fileLen = 0;
        
        /**
	 * @描述 方法 将字节数转换为带单位的字符串
	 * @param size 字节数
	 */
	public static String size(long size) {
			// Each branch tests for whole units by integer division: 1572864 gives "1.5MB" with up
			// to two decimals, while 1536 gives "1KB" because the KB branch drops the fraction.
			String result="";
		if (size / (1024 * 1024 * 1024) > 0) {
			
			float tmpSize = (float) size / (1024 * 1024 * 1024);
			DecimalFormat df = new DecimalFormat("#.##");
			result=df.format(tmpSize) + "GB";
		} else if (size / (1024 * 1024) > 0) {
			
			float tmpSize = (float) size / (1024 * 1024);
			DecimalFormat df = new DecimalFormat("#.##");
			result=df.format(tmpSize) + "MB";
		} else if (size / (1024 ) > 0) {
			
			result=size/(1024 )+ "KB";
		} else {
			result=size+"B";
		}
		return result;
	}
        
        
        /**
	 * 返回文件夹占用大小
	 * @param filePath
	 */
	public static String size(File filePath) {
		if (filePath == null) {
			return "0字节";
		}
		if (!filePath.exists()) {
			return "0字节";
		}
		return size(getFileLen(filePath));
	}
	
	/**
	 * @描述 方法 获取对应包名文件夹和子文件夹总大小方法
	 * @param filePath 包名文件夹
	 */
	public static long getFileLen(File filePath) {
		fileLen = 0;
		return getFileLenFromPath(filePath);
	}

	/**
	 * @描述 递归的计算手机中的文件大小
	 */
	private static long getFileLenFromPath(File filePath) {
		// listFiles gives null for plain files and unreadable folders, which then add nothing.
		File[] files = filePath.listFiles();
		if (files == null) {
			return 0;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				fileLen += files[i].length();
			} else {
				getFileLenFromPath(files[i]);
			}
		}
		return fileLen;
	}
}
