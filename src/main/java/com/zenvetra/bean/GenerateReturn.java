/*
 * Immutable result for one generated message file: the trade date, zip file name and trade count
 * are set once in the constructor and only read back through the getters.
 */
package com.zenvetra.bean;

/**
* 类功能说明  生成报文结果bean，每个报文文件一条
*/
public class GenerateReturn {

	/**交易日期**/
	private String htdt;
	/**报文名称（zip文件名）**/
	private String fileName;
	/**交易笔数**/
	private int count;

	public GenerateReturn(String htdt, String fileName, int count) {
		this.htdt = htdt;
		this.fileName = fileName;
		this.count = count;
	}

	public String getHtdt() {
		return htdt;
	}

	public String getFileName() {
		return fileName;
	}

	public int getCount() {
		return count;
	}
}
