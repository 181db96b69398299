/*
 * Builds real Excel workbooks in a temporary folder, imports them with ExcelUtil.importBHExcelData
 * and passes the result to GenerateDBHXmlUtil.write, just as the generate button does. The tests
 * then check the returned file names and counts and the XML inside each zip. ARR names columns A
 * to E and the flag value Y, and a row whose E column is N is left out of the counts. The other
 * tests check that one failing row stops the import with its message, that zipping a missing file
 * throws, and that a workbook without the trade sheet is refused.
 */
package com.zenvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvetra.bean.GenerateReturn;
import com.zenvetra.bean.ResultBean;
import com.zenvetra.excel.ExcelUtil;
import com.zenvetra.xml.GenerateDBHXmlUtil;
import com.zenvetra.zip.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 读取Excel并生成报文，与“生成报文”按钮的调用方式相同
 */
public class GenerateMessagesTest {

	/** 交易日期, 特征代码, 客户号, 业务号, 筛选位 and the flag value, as checkConfig returns them */
	private static final String[] ARR = { "A", "B", "C", "D", "E", "Y" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a workbook of one sheet and an empty Sheet2; a header row comes first, a Double becomes
	 * a number cell and a text starting with = a formula.
	 */
	private String workbook(String fileName, String sheetName, Object[]... rows) throws Exception {
		// The file extension picks the format: HSSF for .xls, XSSF for anything else such as
		// .xlsx.
		Workbook wb = fileName.endsWith("xls") ? new HSSFWorkbook() : new XSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName);
		// Every workbook gets this second, empty sheet beside the data sheet.
		wb.createSheet("Sheet2");
		// The header row holds only its first cell, and the data rows start at row 1.
		sheet.createRow(0).createCell(0).setCellValue("交易日期");
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r + 1);
			for (int c = 0; c < rows[r].length; c++) {
				Object v = rows[r][c];
				if (v instanceof Double) {
					row.createCell(c).setCellValue((Double) v);
				} else if (v != null && ((String) v).startsWith("=")) {
					row.createCell(c).setCellFormula(((String) v).substring(1));
				} else if (v != null) {
					row.createCell(c).setCellValue((String) v);
				}
			}
		}
		// Stores the computed formula results in the file, so "=20260105+1" is saved with the
		// value 20260106 for the reader.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), fileName));
		wb.write(out);
		out.close();
		return fileName;
	}

	@Test
	public void writesOneZippedMessagePerTradeDate() throws Exception {
		// The sheet name only contains 交易信息, and the first row's formulas give the date 20260106
		// and the text "0904-跨境", but the checks below expect only 0904 in CRCD.
		String name = workbook("b.xls", "2026交易信息",
				new Object[] { "=20260105+1", "=\"0904\"&\"-跨境\"", "C2", "T1", "Y" },
				new Object[] { 20260105d, 1110d, "C9", "T2", "Y" },
				new Object[] { 20260105d, 1110d, "C1", "T9", "Y" },
				new Object[] { 20260105d, 1110d, "C1", "T3", "Y" },
				new Object[] { 20260105d, 1110d, "C0", "T0", "N" });
		String dir = tmp.getRoot().getPath();
		ResultBean bean = ExcelUtil.importBHExcelData(name, dir, ARR);
		assertTrue(bean.getErrerMsg(), bean.getResult());
		// With 3 passed here, the expected file names end in 10000003 and 10000004, one file for
		// each date in ascending date order.
		List<GenerateReturn> rlist = new GenerateDBHXmlUtil().write(dir, bean, 3);

		// The prefix includes today's date, so the expected names depend on the day the test runs.
		String pre = "DBHC1050131000117-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-";
		// 20260105 has three Y rows and 20260106 has one, and the N row is counted in neither.
		assertEquals(2, rlist.size());
		assertEquals("20260105", rlist.get(0).getHtdt());
		assertEquals(pre + "10000003.zip", rlist.get(0).getFileName());
		assertEquals(3, rlist.get(0).getCount());
		assertEquals("20260106", rlist.get(1).getHtdt());
		assertEquals(pre + "10000004.zip", rlist.get(1).getFileName());
		assertEquals(1, rlist.get(1).getCount());

		Element root = unzipOne(new File(dir, pre + "10000003.zip"), pre + "10000003.XML");
		assertEquals("3", root.getChild("RBIF").getChildText("DTTN"));
		List<?> dtdts = root.getChild("DTDTs").getChildren("DTDT");
		// The rows came in as C9/T2, C1/T9, C1/T3, and they are expected sorted by client number
		// and then business number, with seqno numbered from 1.
		String[][] expected = { { "C1", "T3" }, { "C1", "T9" }, { "C9", "T2" } };
		for (int i = 0; i < expected.length; i++) {
			Element dtdt = (Element) dtdts.get(i);
			assertEquals(String.valueOf(i + 1), dtdt.getAttributeValue("seqno"));
			assertEquals(expected[i][0], dtdt.getChildText("CSNM"));
			assertEquals(expected[i][1], dtdt.getChildText("TICD"));
			assertEquals("20260105", dtdt.getChildText("HTDT"));
			assertEquals("1110", dtdt.getChildText("CRCD"));
		}
		Element other = (Element) unzipOne(new File(dir, pre + "10000004.zip"), pre + "10000004.XML")
				.getChild("DTDTs").getChildren("DTDT").get(0);
		assertEquals("0904", other.getChildText("CRCD"));
		// After zipping, only the zip files remain and no loose XML file is left in the folder.
		for (String f : tmp.getRoot().list()) {
			assertFalse(f, f.endsWith(".XML"));
		}
	}

	private Element unzipOne(File zip, String entryName) throws Exception {
		ZipFile zf = new ZipFile(zip);
		// Each zip must hold exactly one entry, the XML named in entryName.
		assertEquals(1, zf.size());
		Element root = new SAXBuilder().build(zf.getInputStream(zf.getEntry(entryName))).getRootElement();
		zf.close();
		return root;
	}

	@Test
	public void aFailedRowCheckStopsTheSheetWithItsMessage() throws Exception {
		Object[] good = { "20260107", "1110", "C1", "T1", "Y" };
		Object[] after = { "20260108", "1110", "C1", "T1", "Y" };
		// Each bad row sits between a good row and a later row, and messages[i] is the error
		// expected for bad[i].
		Object[][] bad = {
				{ "2026010", "1110", "C1", "T1", "Y" },
				{ "20260105", "111", "C1", "T1", "Y" },
				{ "20260105", "1110", null, "T1", "Y" },
				{ "20260105", "1110", "C1", "T-1", "Y" } };
		String[] messages = { "大额交易发生日期长度只能为8位！", "大额交易特征代码只能为4位！",
				"客户号不能为空！", "业务标识号只能填写数字、字母和.！" };
		for (int i = 0; i < bad.length; i++) {
			// Reuses the same file name, so each pass overwrites the previous workbook.
			String name = workbook("t.xlsx", "交易信息", good, bad[i], after);
			ResultBean bean = ExcelUtil.importBHExcelData(name, tmp.getRoot().getPath(), ARR);
			assertFalse(messages[i], bean.getResult());
			assertEquals(messages[i], bean.getErrerMsg());
			// the good row before is kept, the one after is never read
			assertEquals(Arrays.asList("20260107"), bean.getDates());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void zippingAMissingMessageFails() throws Exception {
		// The XML file was never created, so zipping it must throw FileNotFoundException.
		ZipUtil.genZipFile(new File(tmp.getRoot(), "m.zip").getPath(), new File(tmp.getRoot(), "m.XML").getPath(), true);
	}

	@Test
	public void aWorkbookWithoutTradeSheetIsRefused() throws Exception {
		// A sheet named Sheet1 does not contain 交易信息, so the import finds no trade sheet.
		String name = workbook("s.xlsx", "Sheet1", new Object[] { "20260105", "1110", "C1", "T1", "Y" });
		ResultBean bean = ExcelUtil.importBHExcelData(name, tmp.getRoot().getPath(), ARR);
		assertFalse(bean.getResult());
		assertEquals("未找到sheet【交易信息】，请选择正确的文件！", bean.getErrerMsg());
	}
}
