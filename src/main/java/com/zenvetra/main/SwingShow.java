/*
 * Builds a Swing window that turns a chosen Excel workbook into generated message files and lists
 * the per-file counts in a table. The user picks an .xls or .xlsx file and fills in the column
 * settings, which are preloaded from Config and saved back when a field loses focus. Pressing the
 * generate button runs checkConfig, then ExcelUtil.importBHExcelData, then
 * GenerateDBHXmlUtil.write into the workbook's folder, and initTable redraws the results. All of
 * this runs synchronously inside the button handler on the event dispatch thread.
 */
package com.zenvetra.main;

import com.zenvetra.bean.GenerateReturn;
import com.zenvetra.bean.ResultBean;
import com.zenvetra.common.CommUtils;
import com.zenvetra.common.Config;
import com.zenvetra.excel.ExcelUtil;
import com.zenvetra.xml.GenerateDBHXmlUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SwingShow {

	/**
	 * Column headers of the result table; their four positions line up with the column types and
	 * editable flags in initTable.
	 */
	private String[] heads = { "序号", "交易日期", "报文名称",
			"交易笔数" };
	private JFrame frame;
	/**
	 * Absolute path of the chosen workbook; the field is read-only, so only the file chooser sets
	 * it, and it stays empty until a file is picked.
	 */
	private JTextField textField;
	/**
	 * textField_1 to textField_6 hold the Excel column settings; they are loaded from the Config
	 * keys htdt, crcd, csnm, ticd, issub and subs and written back to the same keys on focus loss.
	 */
	private JTextField textField_1;
	private JTextField textField_2;
	private JTextField textField_3;
	private JTextField textField_4;
	private JTextField textField_5;
	private JTextField textField_6;
	private JTable table;
	/**
	 * Starting sequence number passed to the generator; it defaults to 1 and, unlike the other
	 * settings, is not stored in Config.
	 */
	private JTextField textField_7;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread; any exception from
		// construction is reported in a dialog instead of ending that thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					SwingShow window = new SwingShow();
					window.frame.setVisible(true);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public SwingShow() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame("删除报文生成工具");
		frame.setSize(800, 500);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout, every component below is placed by setBounds in pixel coordinates
		// within the 800x500 frame.
		frame.getContentPane().setLayout(null);

		JPanel panel = new JPanel();
		panel.setBounds(50, 10, 700, 30);
		frame.getContentPane().add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JLabel lbl1 = new JLabel("文件路径：");
		lbl1.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl1.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lbl1);

		textField = new JTextField();
		textField.setBackground(Color.WHITE);
		textField.setEditable(false);
		panel.add(textField);
		textField.setColumns(50);

		JPanel panel_1 = new JPanel();
		panel_1.setBounds(50, 60, 700, 80);
		frame.getContentPane().add(panel_1);
		panel_1.setLayout(null);
		TitledBorder tb = BorderFactory.createTitledBorder("字段位置");
		tb.setTitleFont(new Font("TimesRoman", Font.ITALIC, 12));
		panel_1.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "位置",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(192,
						192, 192)));

		JLabel lbl2 = new JLabel("交易日期:");
		lbl2.setBounds(10, 20, 70, 20);
		panel_1.add(lbl2);
		lbl2.setVerticalAlignment(SwingConstants.BOTTOM);

		textField_1 = new JTextField();
		textField_1.setBounds(80, 20, 50, 20);
		panel_1.add(textField_1);
		textField_1.setColumns(10);

		JLabel lbl3 = new JLabel("特征代码:");
		lbl3.setBounds(170, 20, 70, 20);
		panel_1.add(lbl3);
		lbl3.setVerticalAlignment(SwingConstants.BOTTOM);

		textField_2 = new JTextField();
		textField_2.setBounds(240, 20, 50, 20);
		panel_1.add(textField_2);
		textField_2.setColumns(10);

		JLabel lbl4 = new JLabel("客户号:");
		lbl4.setBounds(320, 20, 60, 20);
		panel_1.add(lbl4);
		lbl4.setVerticalAlignment(SwingConstants.BOTTOM);

		textField_3 = new JTextField();
		textField_3.setBounds(380, 20, 50, 20);
		panel_1.add(textField_3);
		textField_3.setColumns(10);

		JLabel lbl5 = new JLabel("业务号:");
		lbl5.setBounds(460, 20, 60, 20);
		panel_1.add(lbl5);
		lbl5.setVerticalAlignment(SwingConstants.BOTTOM);

		textField_4 = new JTextField();
		textField_4.setBounds(520, 20, 50, 20);
		panel_1.add(textField_4);
		textField_4.setColumns(10);

		JLabel lbl6 = new JLabel("筛选位:");
		lbl6.setVerticalAlignment(SwingConstants.BOTTOM);
		lbl6.setBounds(10, 50, 60, 20);
		panel_1.add(lbl6);

		textField_5 = new JTextField();
		textField_5.setColumns(10);
		textField_5.setBounds(80, 50, 50, 20);
		panel_1.add(textField_5);

		textField_6 = new JTextField();
		textField_6.setColumns(10);
		textField_6.setBounds(150, 50, 80, 20);
		panel_1.add(textField_6);

		JLabel lbl7 = new JLabel("—");
		lbl7.setHorizontalAlignment(SwingConstants.CENTER);
		lbl7.setBounds(130, 50, 20, 20);
		panel_1.add(lbl7);
		// Prefills the settings from saved config so values entered earlier survive a restart;
		// this must come after the fields above are created.
		textField_1.setText(Config.getValue("htdt"));
		textField_2.setText(Config.getValue("crcd"));
		textField_3.setText(Config.getValue("csnm"));
		textField_4.setText(Config.getValue("ticd"));
		textField_5.setText(Config.getValue("issub"));
		textField_6.setText(Config.getValue("subs"));

		JLabel lbl8 = new JLabel("报文序号:");
		lbl8.setBounds(445, 50, 70, 20);
		panel_1.add(lbl8);

		textField_7 = new JTextField();
		textField_7.setText("1");
		textField_7.setColumns(10);
		textField_7.setBounds(520, 50, 50, 20);
		panel_1.add(textField_7);

		// The listeners attach to textField_1 through textField_6, so this call must come after
		// those fields are constructed or it would throw a NullPointerException.
		setProperties();

		JButton button = new JButton("选择文件");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser(
						System.getProperty("user.dir"));
				// Directories can be picked in the dialog, but they are rejected below with a
				// message.
				jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				jfc.showDialog(new JLabel(), "选择");
				File file = jfc.getSelectedFile();
				// The selection is null when the dialog is cancelled or closed without a choice,
				// and the current path is then kept.
				if (file == null) {
					return;
				}
				if (file.isDirectory()) {
					JOptionPane.showMessageDialog(null, "请选择正确的文件！");
				} else if (file.isFile()) {
					String fileName = file.getName();
					// The suffix test only accepts all-lowercase or all-uppercase spellings:
					// report.xls and REPORT.XLSX pass, Report.Xlsx does not; no dot is required
					// before the suffix.
					if (fileName.endsWith("xlsx") || fileName.endsWith("XLSX")
							|| fileName.endsWith("xls")
							|| fileName.endsWith("XLS")) {
						textField.setText(file.getAbsolutePath());
					} else {
						JOptionPane.showMessageDialog(null, "请选择正确的文件！");
					}
				}
			}
		});
		panel.add(button);

		JButton btnGenerate = new JButton("生成报文");
		btnGenerate.setBounds(350, 150, 100, 30);
		btnGenerate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String path = textField.getText();
				if (path == null || "".equals(path)) {
					JOptionPane.showMessageDialog(null, "请先选择文件！");
					return;
				}
				// Earlier results are cleared first, so a validation or read failure leaves an
				// empty table rather than stale rows.
				initTable(new Object[0][]);
				File file = new File(path);
				String fileName = file.getName();
				// The workbook's parent folder goes both to the reader and to write, so the
				// generated files land beside the input.
				String filePath = file.getParent();
				try {
					// 先检查是否配置
					String[] arr = checkConfig();
					if (arr == null) {
						return;
					}
					// 获取Excel数据
					ResultBean bean = ExcelUtil.importBHExcelData(fileName,
							filePath, arr);
					if (bean.getResult()) {// 读取成功再生成报文
						// checkConfig has already confirmed that this text parses as an integer,
						// so the parseInt below does not fail on it.
						String index = textField_7.getText();
						// 生成报文
						GenerateDBHXmlUtil generateDBHXmlUtil = new GenerateDBHXmlUtil();
						List<GenerateReturn> rlist = generateDBHXmlUtil.write(
								filePath, bean, Integer.parseInt(index));
						// 更新报文显示结果
						int count = 0;
						// One extra row is reserved for the total; for example, two results with
						// counts 3 and 5 give rows numbered 1 and 2 with their counts, then a
						// total row holding 8.
						Object[][] objs = new Object[rlist.size() + 1][];
						for (int i = 0; i < rlist.size(); i++) {
							GenerateReturn ret = rlist.get(i);
							Object[] obj = { i + 1, ret.getHtdt(),
									ret.getFileName(), ret.getCount() };
							objs[i] = obj;
							count += ret.getCount();
						}
						if (count > 0) {
							Object[] obj = { "总计：", null, null, count };
							objs[rlist.size()] = obj;
						}
						JOptionPane.showMessageDialog(null, "生成报文成功！");
						initTable(objs);
					} else {
						JOptionPane.showMessageDialog(null, bean.getErrerMsg());
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(null, e1.getMessage());
				}
			}
		});
		frame.getContentPane().add(btnGenerate);

		// 滚动面板
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(50, 200, 700, 200);
		frame.getContentPane().add(scrollPane);

		// 初始化结果表
		table = new JTable();
		// Disabling the table stops users from selecting or editing result rows, whatever the
		// model's editable flags say.
		table.setFillsViewportHeight(true);
		table.setEnabled(false);
		table.getTableHeader().setVisible(true);
		scrollPane.setViewportView(table);
		initTable(new Object[0][]);
	}

	/**
	 * 检查界面上填写的列配置信息
	 * 
	 * @return 各列配置，有误时为 null
	 */
	private String[] checkConfig() {
		// Fields are checked in screen order, and the first empty one stops validation with its
		// own message.
		String htdt = textField_1.getText();
		if (CommUtils.isEmpty(htdt)) {
			JOptionPane.showMessageDialog(null, "交易日期未配置！");
			return null;
		}
		String crcd = textField_2.getText();
		if (CommUtils.isEmpty(crcd)) {
			JOptionPane.showMessageDialog(null, "特征代码未配置！");
			return null;
		}
		String csnm = textField_3.getText();
		if (CommUtils.isEmpty(csnm)) {
			JOptionPane.showMessageDialog(null, "客户号未配置！");
			return null;
		}
		String ticd = textField_4.getText();
		if (CommUtils.isEmpty(ticd)) {
			JOptionPane.showMessageDialog(null, "业务号未配置！");
			return null;
		}
		String isSub = textField_5.getText();
		if (CommUtils.isEmpty(isSub)) {
			JOptionPane.showMessageDialog(null, "标志位未配置！");
			return null;
		}
		String subS = textField_6.getText();
		if (CommUtils.isEmpty(subS)) {
			JOptionPane.showMessageDialog(null, "标志位未配置！");
			return null;
		}
		String index = textField_7.getText();
		if (CommUtils.isEmpty(index)) {
			JOptionPane.showMessageDialog(null, "序号未配置！");
			return null;
		}
		try {
			Integer.parseInt(index);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "序号必须为数字！");
			return null;
		}
		// 检查是否为大写字母
		StringBuffer sb = new StringBuffer();
		sb.append(htdt).append(crcd).append(csnm).append(ticd).append(isSub);
		String reg = "^[A-Z]+$";
		if (!sb.toString().matches(reg)) {
			JOptionPane.showMessageDialog(null, "配置信息有误，请填写正确的Excel列！");
			return null;
		}
		// The order htdt, crcd, csnm, ticd, isSub, subS is the order in which
		// ExcelUtil.importBHExcelData receives the settings.
		String[] arr = { htdt, crcd, csnm, ticd, isSub, subS };
		return arr;
	}

	/**
	 * 失去焦点时保存配置
	 */
	private void setProperties() {
		// Each listener writes its field to the same Config key that initialize reads, so an edit
		// is saved as soon as focus leaves the field; focusGained does nothing.
		textField_1.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("htdt", textField_1.getText());
			}
		});
		textField_2.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("crcd", textField_2.getText());
			}
		});
		textField_3.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("csnm", textField_3.getText());
			}
		});
		textField_4.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("ticd", textField_4.getText());
			}
		});
		textField_5.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("issub", textField_5.getText());
			}
		});
		textField_6.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				Config.setValue("subs", textField_6.getText());
			}
		});
	}

	/**
	 * 初始化表格
	 * 
	 * @param objs 表格数据
	 */
	private void initTable(Object[][] objs) {
		// Each call installs a fresh model, which discards every previous row.
		table.setModel(new DefaultTableModel(objs, heads) {
			Class[] columnTypes = new Class[] { String.class, String.class,
					String.class, Integer.class };
			boolean[] columnEditables = new boolean[] { false, true, true, true };

			public Class getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}

			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		// setModel rebuilds the column model, so the wider width for the message-name column has
		// to be set again after every model change.
		table.getColumnModel().getColumn(2).setPreferredWidth(220);
	}
}
