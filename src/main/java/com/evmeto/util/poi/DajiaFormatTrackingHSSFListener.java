package com.evmeto.util.poi;

import java.text.SimpleDateFormat;

import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;

public class DajiaFormatTrackingHSSFListener extends FormatTrackingHSSFListener{
	/**
	 * EXCEL中默认的时间格式索引
	 */
	private final int INDEX_OF_DATE = 29;
	
	public DajiaFormatTrackingHSSFListener(HSSFListener childListener) {
		super(childListener);
	}
	
	@Override
	public String formatNumberDateCell(CellValueRecordInterface cell) {
		if(cell instanceof NumberRecord){
			try {
				NumberRecord nr = (NumberRecord) cell;
				// The cell's number format, not its XF index, tells a date: format INDEX_OF_DATE or
				// any other date format; the rest falls through to the parent's formatting.
				int formatIndex = getFormatIndex(nr);
				if(formatIndex==INDEX_OF_DATE || HSSFDateUtil.isADateFormat(formatIndex, getFormatString(formatIndex))){// 判断是否是日期格式
					double d = nr.getValue();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					return sdf.format(HSSFDateUtil.getJavaDate(d));
				}else{// 非日期格式，调用父类的方法
					return super.formatNumberDateCell(cell);
				}
			} catch (Exception e) {
				// If date conversion throws, the cell is formatted by the parent as if it were not
				// a date.
				return super.formatNumberDateCell(cell);
			}
		}else{//非Number类型的，调用父类的方法
			return super.formatNumberDateCell(cell);
		}
	}
}
