/*
 * Creates any missing parent directories of a file path so that the file can then be written.
 */
package desire;

import java.io.File;

public class FileUtil {
	/**
	 * 确保文件所在的目录存在，不存在时创建
	 */
	public static void makesureParentExist(String filePath) {
		File parent = new File(filePath).getParentFile();
		// A bare name such as "a.txt" has no parent and is left alone.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
