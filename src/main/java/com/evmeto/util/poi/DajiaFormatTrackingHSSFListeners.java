/*
 * Extends POI's format-tracking listener so that number cells come out as plain text. Date formats
 * become yyyy-MM-dd, scientific formats give the raw double, and other formats lose grouping
 * commas and stray symbols. formatNumberDateCell picks the case and passes the rest to
 * superFormatNumberDateCell, which cleans up the parent's formatted string. getFormatString
 * returns null for index -1, and the null checks in formatNumberDateCell rely on that.
 */
package com.evmeto.util.poi;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.DateUtil;

public class DajiaFormatTrackingHSSFListeners extends FormatTrackingHSSFListener{

	
	public DajiaFormatTrackingHSSFListeners(HSSFListener childListener) {
		super(childListener);
	}
	
	@Override
	public String formatNumberDateCell(CellValueRecordInterface cell) {
		String result = null;
		if(cell instanceof NumberRecord){
			try {
				NumberRecord nr = (NumberRecord) cell;
                double d = nr.getValue();
                int formatIndex = getFormatIndex(cell);
                String formatString = getFormatString(formatIndex);
                // A date format only counts when the number is also a valid Excel date; otherwise
                // the later branches are tried.
                if(DateUtil.isADateFormat(formatIndex, formatString) && DateUtil.isValidExcelDate(d)){
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					return sdf.format(HSSFDateUtil.getJavaDate(d));
                }else if(null!=formatString&&formatString.indexOf("reserved")!=-1){
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					return sdf.format(HSSFDateUtil.getJavaDate(d));
                }else if(null!=formatString&&formatString.indexOf("0.00E")!=-1){
                	return d+"";
                }else if(null!=formatString&&formatString.indexOf("#,##")!=-1){
                	result = superFormatNumberDateCell(cell);
                	return result.replace(",", "");
                }else{
                	return superFormatNumberDateCell(cell);
                }
			} catch (Exception e) {
				// On error, such as a date format on a number that is no valid date, the parent's
				// result is returned.
				return superFormatNumberDateCell(cell);
			}
		}else{//非Number类型的，调用父类的方法
			return superFormatNumberDateCell(cell);
		}
	}

	public String superFormatNumberDateCell(CellValueRecordInterface cell) {
		String result = super.formatNumberDateCell(cell);
		try {
			// With exactly one decimal point, the integer part keeps only digits, minus signs and
			// question marks. The fraction keeps digits, % and $, so "1,234.50" becomes "1234.50".
			String[] splitList = result.split("\\.");
			if (splitList.length==2) {
				Pattern formatPattern = Pattern.compile("[^-?0-9]");//去掉不是数字的内容
				Matcher formatMatcher = formatPattern.matcher(splitList[0]);
				String part1 = formatMatcher.replaceAll("");
				Pattern formatPattern2 = Pattern.compile("[^0-9%$]");// 只保留数字、百分号和$
				Matcher formatMatcher2 = formatPattern2.matcher(splitList[1]);
				String part2 = formatMatcher2.replaceAll("");
				return part1 + "." + part2;
			} else {
				// Without exactly one point, the stripped text is normalised by BigDecimal, so
				// "1,234" becomes "1234". If BigDecimal cannot parse the text, the exception is
				// swallowed and the parent's string is returned as it was.
				Pattern formatPattern = Pattern.compile("[^-?0-9%$]");// 去掉不是数字的内容
				Matcher formatMatcher = formatPattern.matcher(result);
				String part1 = formatMatcher.replaceAll("");//只保留数字和百分号符号
				BigDecimal db = new BigDecimal(part1);
				result = db.toPlainString();
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	public int getFormatIndex(CellValueRecordInterface cell) {
		return super.getFormatIndex(cell);
	}
	
	@Override
	public String getFormatString(int formatIndex) {
		// An index of -1 maps to null and never reaches the parent lookup.
		if (formatIndex==-1) {
			return null;
		}else{
		return super.getFormatString(formatIndex);
		}
	}
}
