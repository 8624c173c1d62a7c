/*
 * Reads legacy .xls workbooks into row lists through HxlsAbstract, and writes lists of Map rows
 * into new .xls sheets with POI's HSSF model. Each read method builds a reader, calls process on
 * the given source and returns the reader's rowlist. Each write method creates a sheet and fills
 * it from the top: optional merged heading rows from setTitleString, one bold column-title row
 * from setTitle, then one body row per data map from setBodyContent. The start row passed to each
 * step must sit just below the rows the earlier steps used. Methods that take a File write the
 * workbook there and close the stream.
 */
package com.evmeto.util.poi;

import com.evmeto.util.DateUtil;
import com.evmeto.util.HxlsAbstract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class Excel2003Utils
{
    private final static Logger log = Logger.getLogger(Excel2003Utils.class);

    /**
     * 读取excel文件到bean对象中属性字段中
     * 
     * @param readContentFromNum 开始读取内容的行号
     * @param instream excel文件输入流
     * @param cls 实体类
     * @param keyList 属性名集合
     * @return
     * @throws IOException
     */
    public static List<Object> readExcelToEntity(int readContentFromNum, InputStream instream,
            Class cls, List keyList) throws IOException
    {
        // readContentFromNum is handed to the reader as the row where content reading starts.
        HxlsAbstract reader = new HxlsAbstract(readContentFromNum, cls, keyList);
        reader.process(instream);
        // rowlist is read only after process returns, and each call builds a fresh reader, so
        // results from different calls never mix.
        return reader.rowlist;
    }

    /**
     * 读取excel文件到bean对象中属性字段中
     * 
     * @param file excel文件
     * @param cls 实体类
     * @param keyList 属性名集合
     * @return
     * @throws IOException
     */
    public static List<Object> readExcelToEntity(File file, Class cls, List keyList)
            throws IOException
    {
        HxlsAbstract reader = new HxlsAbstract(cls, keyList);
        reader.process(file);
        return reader.rowlist;
    }

    /**
     * 读取文件到List<List<Object>>集合中
     * 
     * @param filename
     * @return
     * @throws IOException
     */
    public static List<Object> readFromExcel(String filename) throws IOException
    {
        HxlsAbstract reader = new HxlsAbstract();
        reader.process(filename);
        return reader.rowlist;
    }

    /**
     * 读取文件到List<List<Object>>集合中
     * 
     * @param descFile
     * @return
     * @throws IOException
     */
    public static List<Object> readFromExcel(File descFile) throws IOException
    {
        HxlsAbstract reader = new HxlsAbstract();
        reader.process(descFile);
        return reader.rowlist;
    }

    /**
     * 读取文件到List<List<Object>>集合中
     * 
     * @param instream
     * @return
     * @throws IOException
     */
    public static List<Object> readFromExcel(InputStream instream) throws IOException
    {
        HxlsAbstract reader = new HxlsAbstract();
        // available() is only an estimate of the readable bytes. A stream reporting fewer than 512
        // is read fully and zero-padded to at least 512 bytes before parsing, so 300 bytes become
        // 300 plus 212 zeros. Math.max leaves a longer array at its own length.
        int available = instream.available();
        if (available < 512)
        {
            // 不足512字节时补齐到512字节
            byte[] buff2 = IOUtils.toByteArray(instream);
            byte[] buff = Arrays.copyOf(buff2, Math.max(buff2.length, 512));
            reader.process(new ByteArrayInputStream(buff));
        }
        else
        {
            reader.process(instream);
        }
        return reader.rowlist;
    }

    /**
     * 在已有的工作簿中新建sheet并写入数据
     * 
     * @param wb HSSFWorkbook 对象
     * @param sheetName sheet名
     * @param titleList 标题名
     * @param widthList 列宽
     * @param keyList map的key值，与title对应
     * @param dataList 内容数据
     * @throws IOException
     */
    public static void writeToExcel(HSSFWorkbook wb, String sheetName, List titleList,
            List<Float> widthList, List<String> keyList, List<Map<String, Object>> dataList)
            throws IOException
    {
        try
        {
            // An IllegalArgumentException from any step, such as a duplicate sheet name, is caught
            // and only logged, so the caller gets no error. The sheet may then be missing or
            // partly filled. The workbook is not written here; the caller owns that.
            HSSFSheet sheet1 = wb.createSheet(sheetName);
            log.info(sheetName + "设置标题*************************************************begining");
            // Column titles go in row 0 and body rows start at row 1.
            setTitle(sheet1, titleList, widthList, 0, wb);
            log.info(sheetName + "设置标题*************************************************end");
            log.info(sheetName + "填充内容++++++++++++++++++++++++++++++++++++++++++++++begining");
            setBodyContent(wb, sheet1, keyList, dataList, 1);
            log.info(sheetName + "填充内容++++++++++++++++++++++++++++++++++++++++++++++end");
        }
        catch (IllegalArgumentException e)
        {
            log.info(sheetName + ", 设置标题重复");
        }
    }

    /**
     * 构建excel
     * 
     * @param objFile 生成excel路径
     * @param titleList 标题名
     * @param widthList 列宽
     * @param keyList map的key值，与title对应
     * @param dataList 内容数据
     * @throws IOException
     */
    public static void writeToExcel(File objFile, List titleList, List<Float> widthList,
            List<String> keyList, List<Map<String, Object>> dataList) throws IOException
    {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet1 = wb.createSheet("sheet1");
        log.info("设置标题*************************************************begining");
        setTitle(sheet1, titleList, widthList, 0, wb);
        log.info("设置标题*************************************************end");
        log.info("填充内容++++++++++++++++++++++++++++++++++++++++++++++begining");
        setBodyContent(wb, sheet1, keyList, dataList, 1);
        log.info("填充内容++++++++++++++++++++++++++++++++++++++++++++++end");
        // try-with-resources closes the stream even if write fails, and an existing file at
        // objFile is overwritten.
        try (FileOutputStream fileOut = new FileOutputStream(objFile))
        {
            wb.write(fileOut);
        }
    }

    /**
     * 构建带主标题的excel
     * 
     * @param objFile 生成excel路径
     * @param title 标题名（主标题）
     * @param titleList 列标题名
     * @param keyList 属性值
     * @param dataList 数据源
     * @throws IOException
     */
    public static void writeToExcel(File objFile, String title, List titleList,
            List<Float> widthList, List<String> keyList, List<Map<String, Object>> dataList)
            throws IOException
    {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet1 = wb.createSheet("sheet1");
        // The heading spans as many columns as titleList has. With 5 column titles it covers
        // columns 0 to 4, column titles sit in row 1 and data starts at row 2.
        setTitleString(wb, sheet1, title, 0, titleList.size() - 1);
        setTitle(sheet1, titleList, widthList, 1, wb);
        setBodyContent(wb, sheet1, keyList, dataList, 2);
        try (FileOutputStream fileOut = new FileOutputStream(objFile))
        {
            wb.write(fileOut);
        }
    }

    /**
     * 构建带多行主标题的excel文件
     * 
     * @param objFile 生成excel路径
     * @param titles 标题名集合（主标题）
     * @param titleList 列标题名
     * @param widthList 每列单元格宽度
     * @param keyList 属性值
     * @param codeMap 未使用
     * @param dataList 数据源
     * @throws Exception
     */
    public static void writeToExcel(File objFile, List<String> titles, List titleList,
            List<Float> widthList, List<String> keyList, Map codeMap,
            List<Map<String, Object>> dataList) throws Exception
    {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet1 = wb.createSheet("sheet1");
        // An empty titleList still merges the headings across 6 columns, from 0 to 5.
        int num = (titleList.size() > 0) ? titleList.size() : 6;
        setTitleString(wb, sheet1, titles, num - 1);
        // Headings take rows 0 to titles.size()-1, so with 3 headings the column titles sit in row
        // 3 and data starts at row 4.
        setTitle(sheet1, titleList, widthList, titles.size(), wb);
        // 正文从列标题的下一行开始
        setBodyContent(wb, sheet1, keyList, dataList, titles.size() + 1);
        try (FileOutputStream fileOut = new FileOutputStream(objFile))
        {
            wb.write(fileOut);
        }
    }

    /*
     * 设置正文内容，共用方法
     */
    @SuppressWarnings("deprecation")
    private static void setBodyContent(HSSFWorkbook wb, HSSFSheet sheet1, List keyList,
            List<Map<String, Object>> dataList, int count)
    {
        // One style object is shared by every body cell, so the number of styles does not grow
        // with the data.
        HSSFCellStyle style = wb.createCellStyle();
        style.setAlignment(HSSFCellStyle.ALIGN_LEFT);// 居左
        style.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
        style.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
        style.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
        style.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
        style.setWrapText(true);
        // count is the sheet row for the first map and rises by one per map. keyList order sets
        // the column order, so column i holds the value stored under keyList.get(i).
        for (int j = 0; j < dataList.size(); j++)
        {
            HSSFRow row = sheet1.createRow(count);
            Map dataMap = dataList.get(j);
            for (int i = 0; i < keyList.size(); i++)
            {
                String key = (String)keyList.get(i);
                Object data = dataMap.get(key);
                // mUserName为空时依次取eUserName、wUserName、userName
                if ("mUserName".equalsIgnoreCase(key) && null == data)
                {
                    data = dataMap.get("eUserName");
                    if (null == data)
                    {
                        data = dataMap.get("wUserName");
                        if (null == data)
                        {
                            data = dataMap.get("userName");
                        }
                    }
                }
                HSSFCell hcell = row.createCell(i);
                hcell.setCellStyle(style);
                // Missing or null values become empty text cells.
                if (null == data)
                {
                    data = "";
                }
                // Timestamp is checked before Date because it is a subclass of java.util.Date;
                // reversing the order would drop the time part.
                if (data instanceof java.sql.Timestamp)
                {
                    hcell.setCellValue(DateUtil.format((java.sql.Timestamp)data,
                        "yyyy-MM-dd HH:mm:ss"));
                }
                else if (data instanceof java.util.Date || data instanceof java.sql.Date)
                {
                    hcell.setCellValue(DateUtil.format((Date)data, "yyyy-MM-dd"));
                }
                else if (data instanceof Double)
                {
                    hcell.setCellValue((Double)data);
                }
                else
                {
                    hcell.setCellValue(data.toString());
                }
            }
            count++;
        }
    }

    @SuppressWarnings("deprecation")
    private static void setTitleString(HSSFWorkbook wb, HSSFSheet sheet1, String title,
            int rowNum, int colNum)
    {
        // The merged region is fixed to row 0 and the cell is created at column index rowNum. The
        // one caller passes rowNum 0, which puts the title in the first cell of the merge.
        sheet1.addMergedRegion(new CellRangeAddress(0, 0, 0, colNum));// 合并单元格
        HSSFRow row = sheet1.createRow(rowNum);
        // Row height is in twentieths of a point, so 20 * 20 makes the row 20 points high.
        row.setHeight((short)(20 * 20));
        HSSFCell hcell = row.createCell(rowNum);
        HSSFCellStyle style = wb.createCellStyle();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 居中
        HSSFFont font = wb.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short)16);// 设置字体大小
        style.setFont(font);
        hcell.setCellStyle(style);
        hcell.setCellValue(title.toString());
    }

    @SuppressWarnings("deprecation")
    private static void setTitle(HSSFSheet sheet1, List titleList, List widthList, int rowNum,
            HSSFWorkbook wb)
    {
        HSSFRow row = sheet1.createRow(rowNum);
        for (int i = 0; i < titleList.size(); i++)
        {
            HSSFCell hcell = row.createCell(i);
            hcell.setCellValue(titleList.get(i).toString());
            // widthList needs at least as many entries as titleList, each a Float. The width is
            // scaled by 1000 into units of 1/256 of a character, so 4.5f gives 4500, about 17.6
            // characters.
            float width = (Float)widthList.get(i);
            int w = (int)(width * 1000);
            sheet1.setColumnWidth(i, w);
            // A new style and font are created for each title cell, unlike the body, which shares
            // one style.
            HSSFCellStyle style = wb.createCellStyle();
            style.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 居中
            style.setBorderBottom(HSSFCellStyle.BORDER_THIN); // 下边框
            style.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
            style.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
            style.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
            style.setWrapText(true);
            HSSFFont font = wb.createFont();
            font.setFontName("宋体");
            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);// 加粗样式
            style.setFont(font);
            hcell.setCellStyle(style);
        }
    }

    /*
     * 设置多行主标题，每行合并到colNum列
     */
    @SuppressWarnings("deprecation")
    private static void setTitleString(HSSFWorkbook wb, HSSFSheet sheet1, List<String> titles,
            int colNum) throws Exception
    {
        HSSFCellStyle style = wb.createCellStyle();
        style.setAlignment(HSSFCellStyle.ALIGN_LEFT);// 居左
        HSSFFont font = wb.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short)16);// 设置字体大小
        style.setFont(font);
        // Heading i goes in row i and is merged from column 0 to colNum; all heading rows share
        // one left-aligned 16-point style.
        for (int i = 0; i < titles.size(); i++)
        {
            String title = titles.get(i);
            sheet1.addMergedRegion(new CellRangeAddress(i, i, 0, colNum));// 合并单元格
            HSSFRow row = sheet1.createRow(i);
            row.setHeight((short)(20 * 20));
            HSSFCell hcell = row.createCell(0);
            hcell.setCellStyle(style);
            hcell.setCellValue(title.toString());
            // The row index i is used here as the column index, so the first titles.size() columns
            // get width 5500, about 21 characters. setTitle runs afterwards and overrides this for
            // every column that has a title.
            sheet1.setColumnWidth(i, 5500);
        }
    }
}
