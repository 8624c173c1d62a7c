/*
 * Reads an .xls workbook as a stream of POI records and gathers each spreadsheet row into rowlist.
 * process opens the file system, wraps this listener in a MissingRecordAwareHSSFListener and a
 * format-tracking listener, and lets HSSFEventFactory push every record through processRecord.
 * processRecord appends one entry per cell to currentList, adding null for missing and blank
 * cells. At each row-end record it stores that list, or an object setToOject builds from it, when
 * the row index is at least readContentFromNum. Rows from every sheet accumulate in the same
 * rowlist.
 */
package com.evmeto.util;

import com.evmeto.util.bean.ReflectUtil;
import com.evmeto.util.poi.DajiaFormatTrackingHSSFListeners;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.eventusermodel.EventWorkbookBuilder;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.MissingRecordAwareHSSFListener;
import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;
import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingCellDummyRecord;
import org.apache.poi.hssf.model.HSSFFormulaParser;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NoteRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.RKRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;

public class HxlsAbstract implements HSSFListener {
	/**开始读取数据索引，默认从第0行开始读取*/
    private int readContentFromNum;
    /**最小列数*/
	private int minColumns;
	/**文件系统*/
	private POIFSFileSystem fs;
	/**输出源*/
	private PrintStream output;
	/**最后行数*/
	private int lastRowNumber;
	/**最后列数*/
	private int lastColumnNumber;
	/**暂存list*/
	private List currentList;
	/**行数据对应的类*/
	private Class cls;
	/**字段集合*/
	private List keyList;
	/**
	 * keyList entry i names the field or map key for the i-th cell of a row, and a null keyList
	 * keeps rows as raw lists. readContentFromNum is a 0-based row index, compared against each
	 * sheet's own row numbers.
	 */
	public HxlsAbstract(int readContentFromNum,Class cls,List keyList) {
		this.cls = cls;
		this.keyList = keyList;
		this.readContentFromNum = readContentFromNum;
	}
	public HxlsAbstract(Class cls,List keyList) {
		this.cls = cls;
		this.keyList = keyList;
		this.readContentFromNum = 0;
	}
	/**
	 * Leaves cls and keyList null, so every row is stored as its raw cell list.
	 */
	public HxlsAbstract() {
	}

	/** Should we output the formula, or the value it has? */
	private boolean outputFormulaValues = true;
	/** For parsing Formulas */
	private EventWorkbookBuilder.SheetRecordCollectingListener workbookBuildingListener;
	private HSSFWorkbook stubWorkbook;

	// Records we pick up as we process
	private SSTRecord sstRecord;
	private DajiaFormatTrackingHSSFListeners formatListener;

	/** So we known which sheet we're on */
	private int sheetIndex = -1;
	private BoundSheetRecord[] orderedBSRs;
	private ArrayList boundSheetRecords = new ArrayList();

	// For handling formulas with string results
	private int nextRow;
	private int nextColumn;
	private boolean outputNextStringRecord;

	/**当前行*/
	private int curRow;
	/**存储行记录的容器*/
	public List<Object> rowlist;
	
	private String sheetName;
	
	/**
	 * Runs at the start of every process call. The new rowlist drops rows from an earlier run, so
	 * read rowlist before processing another file.
	 */
	private void init(POIFSFileSystem fs){
		this.fs = fs;
		this.output = System.out;
		this.minColumns = -1;
		this.curRow = 0;
		rowlist = new ArrayList<Object>();
		currentList = new ArrayList();
	}
	/**
	 * 遍历excel下所有的sheet
	 * 
	 * @throws IOException
	 */
	public void process(String filename) throws IOException {
		this.process(new File(filename));
	}
	/**
	 * 遍历excel下所有的sheet
	 * 
	 * @throws IOException
	 */
	public void process(File file) throws IOException {
		this.process(new FileInputStream(file));
	}
	/**
	 * 遍历excel下所有的sheet
	 * 
	 * @throws IOException
	 */
	public void process(InputStream instream) throws IOException {
		this.init(new POIFSFileSystem(instream));
		// Create a grab the contents of the workbook
		MissingRecordAwareHSSFListener listener = new MissingRecordAwareHSSFListener(
				this);
		// formatListener is kept in a field because processRecord calls its formatNumberDateCell
		// for numeric cells and numeric formula results.
		formatListener = new DajiaFormatTrackingHSSFListeners(listener);
		HSSFEventFactory factory = new HSSFEventFactory();
		HSSFRequest request = new HSSFRequest();
		if (outputFormulaValues) {
			request.addListenerForAllRecords(formatListener);
		} else {
			workbookBuildingListener = new EventWorkbookBuilder.SheetRecordCollectingListener(
					formatListener);
			request.addListenerForAllRecords(workbookBuildingListener);
		}
		// Returns only after every record has been dispatched, so rowlist is complete when this
		// call ends.
		factory.processWorkbookEvents(request, fs);
	}

	/** 
	 * HSSFListener 监听方法，处理 Record 
	 */
	public void processRecord(Record record) {
		int thisRow = -1;
		int thisColumn = -1;
		String thisStr = null;
		String value = null;
		switch (record.getSid()) {
		case BoundSheetRecord.sid:
			boundSheetRecords.add(record);
			break;
		case BOFRecord.sid:
			BOFRecord br = (BOFRecord) record;
			if (br.getType() == BOFRecord.TYPE_WORKSHEET) {
				// 如果有需要，则建立子工作薄
				if (workbookBuildingListener != null && stubWorkbook == null) {
					stubWorkbook = workbookBuildingListener
							.getStubHSSFWorkbook();
				}

				sheetIndex++;
				// All BoundSheetRecords arrive before the first worksheet BOF, so the ordered
				// array is built once. It is indexed by sheetIndex, which counts worksheet BOFs
				// from 0.
				if (orderedBSRs == null) {
					orderedBSRs = BoundSheetRecord
							.orderByBofPosition(boundSheetRecords);
				}
				sheetName = orderedBSRs[sheetIndex].getSheetname();
			}
			break;

		case SSTRecord.sid:
			sstRecord = (SSTRecord) record;
			break;

		case BlankRecord.sid:
			BlankRecord brec = (BlankRecord) record;
			thisRow = brec.getRow();
			thisColumn = brec.getColumn();
			thisStr = "";
			currentList.add(null);
			break;
		case BoolErrRecord.sid: // 单元格为布尔类型
			BoolErrRecord berec = (BoolErrRecord) record;
			thisRow = berec.getRow();
			thisColumn = berec.getColumn();
			// An error cell is added as an empty string.
			thisStr = berec.isBoolean() ? String.valueOf(berec.getBooleanValue()) : "";
			this.currentList.add(thisStr);
			break;

		case FormulaRecord.sid: // 单元格为公式类型
			FormulaRecord frec = (FormulaRecord) record;
			thisRow = frec.getRow();
			thisColumn = frec.getColumn();
			if (outputFormulaValues) {
				// A string result comes in the next StringRecord, so its position is held until
				// then; any other cached result is added to currentList here, booleans and errors
				// as a BoolErrRecord cell gives them.
				if (frec.hasCachedResultString()) {
					// Formula result is a string
					// This is stored in the next record
					outputNextStringRecord = true;
					nextRow = frec.getRow();
					nextColumn = frec.getColumn();
				} else {
					// Any cached result other than boolean or numeric, such as an error, becomes
					// an empty string.
					int type = frec.getCachedResultType();
					thisStr = type == CellType.BOOLEAN.getCode() ? String.valueOf(frec.getCachedBooleanValue())
							: type == CellType.NUMERIC.getCode() ? formatListener.formatNumberDateCell(frec) : "";
					this.currentList.add(thisStr);
				}
			} else {
				thisStr = '"'
						+ HSSFFormulaParser.toFormulaString(stubWorkbook,
								frec.getParsedExpression()) + '"';
			}
			break;
		case StringRecord.sid:// 单元格中公式的字符串
			if (outputNextStringRecord) {
				// String for formula
				StringRecord srec = (StringRecord) record;
				thisStr = srec.getString();
				thisRow = nextRow;
				thisColumn = nextColumn;
				outputNextStringRecord = false;
				this.currentList.add(thisStr);
			}
			break;

		case LabelRecord.sid:
			LabelRecord lrec = (LabelRecord) record;
			curRow = thisRow = lrec.getRow();
			thisColumn = lrec.getColumn();
			value = lrec.getValue().trim();
			this.currentList.add(value);
			break;
		case LabelSSTRecord.sid: // 单元格为字符串类型
			LabelSSTRecord lsrec = (LabelSSTRecord) record;
			curRow = thisRow = lsrec.getRow();
			thisColumn = lsrec.getColumn();
			// Without a shared string table, the cell is added as null.
			if (sstRecord == null) {
				this.currentList.add(null);
			} else {
				value = sstRecord.getString(lsrec.getSSTIndex()).toString()
						.trim();
				this.currentList.add(value);
			}
			break;
			
		case NoteRecord.sid:
			NoteRecord nrec = (NoteRecord) record;
			thisRow = nrec.getRow();
			thisColumn = nrec.getColumn();
			thisStr = "\"(TODO)\"";
			break;
		case NumberRecord.sid: // 单元格为数字类型
			NumberRecord numrec = (NumberRecord) record;
			curRow = thisRow = numrec.getRow();
			thisColumn = numrec.getColumn();
			value = formatListener.formatNumberDateCell(numrec).trim();
			this.currentList.add(value);
			break;
		case RKRecord.sid:
			RKRecord rkrec = (RKRecord) record;
			thisRow = rkrec.getRow();
			thisColumn = rkrec.getColumn();
			thisStr = "\"(TODO)\"";
			break;
		default:
			break;
		}
		// 遇到新行的操作
		if (thisRow != -1 && thisRow != lastRowNumber) {
			lastColumnNumber = -1;
		}

		// 空值的操作
		if (record instanceof MissingCellDummyRecord) {
			MissingCellDummyRecord mc = (MissingCellDummyRecord) record;
			curRow = thisRow = mc.getRow();
			thisColumn = mc.getColumn();
			currentList.add(null);
		}
		// 更新行和列的值
		if (thisStr != null) {
			if (thisColumn > 0) {
				output.print(',');
			}
			output.print(thisStr);
		}
		if (thisRow > -1)
			lastRowNumber = thisRow;
		if (thisColumn > -1)
			lastColumnNumber = thisColumn;

		// 行结束时的操作
		if ((record instanceof LastCellOfRowDummyRecord)) {
			if (minColumns > 0) {
				// 列值重新置空
				if (lastColumnNumber == -1) {
					lastColumnNumber = 0;
				}
			}
			lastColumnNumber = -1;
			try {
				//循环项读取制定项
				if(lastRowNumber>=this.readContentFromNum){
					if(null!=keyList){
						// The list may hold fewer entries than keyList when trailing cells are
						// absent; those keys are left unset.
						rowlist.add(setToOject(currentList));
					}else{
						rowlist.add(currentList);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A new list is needed because the old one may now be held in rowlist.
			currentList = new ArrayList();
		}

	}
	/**
	 * Builds one row object, so cls needs an accessible no-arg constructor. A HashMap instance, or
	 * an instance of a subclass, gets a key→raw value put for each cell. Any other class has each
	 * named field set through ReflectUtil after conversion. For example, keyList ["name","age"]
	 * and row ["Tom","30"] give a bean with String name "Tom" and Integer age 30.
	 */
	public Object setToOject(List dataList)throws Exception{
		Object object = this.cls.newInstance();
		int keySize = keyList.size();
		boolean isMap = false;
		Map mp = null;
		if(object instanceof HashMap){
			isMap = true;
			mp = (Map)object;
		}
		
		for(int i=0;i<dataList.size()&&i<keySize;i++){
			Object value = dataList.get(i);
			// Null and empty cells are skipped, so their fields or keys keep the defaults of a
			// fresh instance.
			if(null==value||"".equals(value)){continue;}
			String key = (String)this.keyList.get(i);
			if(!isMap){
				// getDeclaredField sees only fields declared on cls itself, so a key naming an
				// inherited or absent field throws NoSuchFieldException.
				Field tField = this.cls.getDeclaredField(key);
				Class type = tField.getType(); // 属性的类型
				String simpleName = type.getSimpleName();
				Object nObject = null;
				// Matching is by simple type name. Only Integer, not int, is parsed as a number,
				// and java.util.Date and java.sql.Date both take the Date branch. Other types
				// receive the cell value unconverted.
				if("String".equals(simpleName)){
					nObject = String.valueOf(value);
				}else if("Integer".equals(simpleName)){
					nObject = Integer.valueOf(value.toString());
				}else if("Timestamp".equals(simpleName)){
					nObject = DateUtil.parseTimestamp(value.toString()) ;
				}else if("Date".equals(simpleName)){
					nObject = DateUtil.parse(value.toString());
				}else{
					nObject = value;
				}
				ReflectUtil.setFieldValue(object, key, nObject);
			}else{
				mp.put(key, value);
			}
		}
		return object;
	}
}
