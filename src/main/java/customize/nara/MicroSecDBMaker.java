/*
 * Builds an empty database folder named dbname under outputFolderPath. makeDBInfoOnly creates the
 * folder and writes one "tag,channel" line per tag to the tag list. It then writes the time-info
 * file with the current date, the sampling time and the sample count, and creates one data file
 * per tag through EmptyDataFileMaker.
 */
package customize.nara;

import agc.dbController.WriteDataToCustmizeTypeDB;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/** マイクロ秒サンプリングのDB構造(タグリスト、時刻情報、データファイル)を作成するクラス */
public class MicroSecDBMaker {
	/** true: データファイルを-9999で埋める。false: ヘッダーのみ作成する */
	public boolean isEmptyDBMode = false;

	/**
	 * channelName must have at least as many entries as tagName, since both are indexed by the
	 * same loop counter.
	 */
	public void makeDBInfoOnly(int sampNum, int sampTimeMicroSec, String outputFolderPath,
			String dbname, String[] tagName, String[] channelName) throws Exception {
		File dbFolder = new File(outputFolderPath, dbname);
		// mkdir returns false when the folder already exists or its parent is missing, so an
		// existing DB is never written into.
		if (!dbFolder.mkdir()) throw new Exception("データベースフォルダーを作成できません。\n" + dbFolder.getAbsolutePath());

		PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
				new File(dbFolder, WriteDataToCustmizeTypeDB.TAG_LIST_FILE))));
		try {
			for (int i = 0; i < tagName.length; i++) {
				pr.println(tagName[i] + "," + channelName[i]);
			}
		} finally {
			pr.close();
		}

		// 開始日時は作成時刻とし、データ書き込み時にWriteDataToCustmizeTypeDBが上書きする。
		WriteDataToCustmizeTypeDB.writeTimeInfo(new File(dbFolder, WriteDataToCustmizeTypeDB.TIME_INFO_FILE),
				new Date(), sampTimeMicroSec, sampNum);

		EmptyDataFileMaker maker = new EmptyDataFileMaker();
		for (int i = 0; i < tagName.length; i++) {
			String path = new File(dbFolder, tagName[i] + WriteDataToCustmizeTypeDB.DATA_FILE_SUFFIX).getAbsolutePath();
			boolean ok = isEmptyDBMode ? maker.make(path, sampNum) : maker.makeHeaderOnly(path, sampNum);
			if (!ok) throw new Exception("データファイルを作成できません。\n" + path);
		}
	}
}
