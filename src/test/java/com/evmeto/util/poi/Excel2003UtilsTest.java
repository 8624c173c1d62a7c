/*
 * Round-trips .xls workbooks through Excel2003Utils. Sheets are written from lists of row maps
 * keyed by column, then read back as lists of cell strings, or converted into bean fields or maps.
 * The row and widths helpers build the input, and sheet reopens a written file with HSSFWorkbook
 * to inspect cell types, styles and merged regions that the string reader hides. formattedWorkbook
 * and the formula test build workbooks directly with POI, to check how the reader and
 * DajiaFormatTrackingHSSFListener render numbers, dates, formulas, booleans and errors.
 */
package com.evmeto.util.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmeto.util.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Excel2003UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fixed timestamp, and a Date for the same instant, give the known strings "2024-01-02
     * 03:04:05" and "2024-01-02" after a round trip.
     */
    private static final Timestamp TS = Timestamp.valueOf("2024-01-02 03:04:05");
    private static final Date DAY = new Date(TS.getTime());
    private static final List<String> ABC = Arrays.asList("a", "b", "c");

    /**
     * The class has no setters and no constructor arguments, so the reader has to set these
     * private fields directly. The test can read them because it is the enclosing class.
     */
    public static class Person {
        private String name;
        private Integer age;
        private Date birthday;
        private Timestamp created;
    }

    /**
     * Builds a map from alternating keys and values. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException when the last key is reached.
     */
    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String)keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Gives a width of 2 for each of n columns, to match the title and key lists passed alongside.
     */
    private static List<Float> widths(int n) {
        List<Float> widths = new ArrayList<Float>();
        for (int i = 0; i < n; i++) {
            widths.add(2f);
        }
        return widths;
    }

    /**
     * The stream can be closed once the workbook is built, because the HSSFWorkbook constructor
     * reads the whole stream.
     */
    private static HSSFSheet sheet(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    @Test
    public void writesPlainSheetWithTypedCellsAndUserNameFallback() throws Exception {
        File file = tmp.newFile("plain.xls");
        // The three rows show the fallback order for "mUserName": it takes "eUserName" when
        // present, then "wUserName", then "userName". "none" matches no map key, so its cell is
        // written empty.
        List<String> keys = Arrays.asList("name", "mUserName", "ts", "day", "amount", "none");
        Excel2003Utils.writeToExcel(file, keys, widths(6), keys, Arrays.asList(
                row("name", "张三", "eUserName", "e", "wUserName", "w", "ts", TS, "day", DAY, "amount", 12.5),
                row("wUserName", "w", "userName", "u"),
                row("userName", "u")));
        // The reader returns one list per row, starting with the column-title row. Timestamps are
        // shown with their time, Dates with the day only, and the Double 12.5 as "12.5".
        List<Object> rows = Excel2003Utils.readFromExcel(file.getPath());
        assertEquals(keys, rows.get(0));
        assertEquals(Arrays.asList("张三", "e", "2024-01-02 03:04:05", "2024-01-02", "12.5", ""), rows.get(1));
        assertEquals(Arrays.asList("", "w", "", "", "", ""), rows.get(2));
        assertEquals("u", ((List)rows.get(3)).get(1));
        HSSFRow body = sheet(file).getRow(1);
        // The amount is stored as a numeric cell, not as text, and body cells carry a thin bottom
        // border.
        assertEquals(CellType.NUMERIC, body.getCell(4).getCellTypeEnum());
        assertEquals(BorderStyle.THIN, body.getCell(0).getCellStyle().getBorderBottomEnum());
    }

    @Test
    public void writesMainTitleMergedOverTheColumns() throws Exception {
        File file = tmp.newFile("title.xls");
        // A main title adds a top row merged across the three columns, A1:C1, above the column
        // titles.
        Excel2003Utils.writeToExcel(file, "报表", ABC, widths(3), ABC, Arrays.asList(row("a", "1")));
        assertEquals(Arrays.asList(Arrays.asList("报表"), ABC, Arrays.asList("1", "", "")),
                Excel2003Utils.readFromExcel(file));
        assertEquals("A1:C1", sheet(file).getMergedRegion(0).formatAsString());
    }

    @Test
    public void writesSeveralTitleRowsAboveTheColumnTitles() throws Exception {
        File file = tmp.newFile("titles.xls");
        // Each title string gets its own row, so the second title is merged over A2:C2. The Double
        // 2.0 reads back as "2".
        Excel2003Utils.writeToExcel(file, Arrays.asList("t1", "t2"), ABC, widths(3), ABC, null,
                Arrays.asList(row("c", 2.0)));
        assertEquals(Arrays.asList(Arrays.asList("t1"), Arrays.asList("t2"), ABC, Arrays.asList("", "", "2")),
                Excel2003Utils.readFromExcel(file));
        assertEquals("A2:C2", sheet(file).getMergedRegion(1).formatAsString());
    }

    @Test
    public void addsSheetToWorkbookAndOnlyLogsARepeatedName() throws Exception {
        // Writing a second sheet named "s" into the same workbook must neither throw nor add a
        // sheet, and the read-back "x" shows that the first sheet's data stays.
        HSSFWorkbook wb = new HSSFWorkbook();
        Excel2003Utils.writeToExcel(wb, "s", ABC, widths(3), ABC, Arrays.asList(row("a", "x")));
        Excel2003Utils.writeToExcel(wb, "s", ABC, widths(3), ABC, Arrays.asList(row("a", "y")));
        assertEquals(1, wb.getNumberOfSheets());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        assertEquals(Arrays.asList(ABC, Arrays.asList("x", "", "")),
                Excel2003Utils.readFromExcel(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void readsAStreamThatReportsNothingAvailable() throws Exception {
        File file = tmp.newFile("stream.xls");
        Excel2003Utils.writeToExcel(file, ABC, widths(3), ABC, Arrays.asList(row("b", "v")));
        // available() always answers 0, yet the full content is expected, so the reader cannot
        // rely on available() to size or end its read.
        InputStream in = new FilterInputStream(new FileInputStream(file)) {
            @Override
            public int available() {
                return 0;
            }
        };
        assertEquals(Arrays.asList(ABC, Arrays.asList("", "v", "")), Excel2003Utils.readFromExcel(in));
    }

    @Test
    public void readsRowsIntoBeanFieldsAndDropsARowThatDoesNotConvert() throws Exception {
        File file = tmp.newFile("people.xls");
        // The first data row exercises every type: 30.0 becomes Integer 30, DAY becomes a Date and
        // TS comes back as an equal Timestamp. "x" cannot become an Integer, so that whole row is
        // dropped, and the last row's missing age stays null.
        List<String> keys = Arrays.asList("name", "age", "birthday", "created");
        Excel2003Utils.writeToExcel(file, keys, widths(4), keys, Arrays.asList(
                row("name", "张三", "age", 30.0, "birthday", DAY, "created", TS),
                row("name", "bad", "age", "x"),
                row("name", "李四")));
        List<Object> people = Excel2003Utils.readExcelToEntity(1, new FileInputStream(file), Person.class, keys);
        assertEquals(2, people.size());
        Person first = (Person)people.get(0);
        assertEquals("张三", first.name);
        assertEquals(Integer.valueOf(30), first.age);
        assertEquals("2024-01-02", DateUtil.format(first.birthday, "yyyy-MM-dd"));
        assertEquals(TS, first.created);
        assertEquals("李四", ((Person)people.get(1)).name);
        assertNull(((Person)people.get(1)).age);

        // Maps need no conversion, so all four rows come back, the title row first, and the row
        // with "x" keeps its text.
        List<Object> maps = Excel2003Utils.readExcelToEntity(file, HashMap.class, keys);
        assertEquals(4, maps.size());
        assertEquals(row("name", "bad", "age", "x"), maps.get(2));
    }

    /** Date 2024-01-02, 1234.5 as #,##0.00, 12345 as 0.00E+00, and the date's serial in the cell style of XF index 29. */
    private static byte[] formattedWorkbook() throws Exception {
        // The first three cells get number formats registered through createDataFormat, so those
        // format strings are stored in the workbook.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFRow row = wb.createSheet("s").createRow(0);
        String[] formats = {"m/d/yy", "#,##0.00", "0.00E+00"};
        double[] values = {45293, 1234.5, 12345};
        for (int i = 0; i < 3; i++) {
            HSSFCellStyle style = wb.createCellStyle();
            style.setDataFormat(wb.createDataFormat().getFormat(formats[i]));
            row.createCell(i).setCellStyle(style);
            row.getCell(i).setCellValue(values[i]);
        }
        HSSFCellStyle style = null;
        // Creates throwaway default styles until one reaches index 29 or higher, so the fourth
        // cell has a high style index but the default General number format.
        while (style == null || style.getIndex() < 29) {
            style = wb.createCellStyle();
        }
        row.createCell(3).setCellStyle(style);
        row.getCell(3).setCellValue(45293);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    @Test
    public void readerFormatsCellsByTheirNumberFormat() throws Exception {
        List<Object> rows = Excel2003Utils.readFromExcel(new ByteArrayInputStream(formattedWorkbook()));
        // The reader shows only the date-formatted cell as a date. It gives 1234.5 two decimals
        // but no grouping, prints 12345 as "12345.0" despite its exponent format, and leaves the
        // fourth serial a plain integer.
        assertEquals(Arrays.asList("2024-01-02", "1234.50", "12345.0", "45293"), rows.get(0));
    }

    @Test
    public void readerKeepsFormulaBooleanAndErrorCellsInTheirColumns() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFRow row = wb.createSheet("s").createRow(0);
        // These formulas give a number, a string, a boolean and an error; evaluateAllFormulaCells
        // stores their cached results in the file, and the reader shows those results.
        String[] formulas = {"1+1", "\"a\"&\"b\"", "1=1", "1/0"};
        for (int i = 0; i < formulas.length; i++) {
            row.createCell(i).setCellFormula(formulas[i]);
        }
        row.createCell(4).setCellValue(false);
        row.createCell(5).setCellErrorValue(FormulaError.DIV0.getCode());
        row.createCell(6).setCellValue("x");
        HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // Error cells, whether computed or literal, read as empty strings, and the other cells
        // keep their columns.
        assertEquals(Arrays.asList("2", "ab", "true", "", "false", "", "x"),
                Excel2003Utils.readFromExcel(new ByteArrayInputStream(out.toByteArray())).get(0));
    }

    @Test
    public void dateListenerTellsDatesByTheirNumberFormatNotTheirStyleIndex() throws Exception {
        List<String> texts = new ArrayList<String>();
        // The one-element array lets the lambda reach the listener it is passed to, even though
        // the listener is assigned only after the lambda is created.
        DajiaFormatTrackingHSSFListener[] listener = new DajiaFormatTrackingHSSFListener[1];
        listener[0] = new DajiaFormatTrackingHSSFListener(record -> {
            if (record instanceof NumberRecord) {
                texts.add(listener[0].formatNumberDateCell((NumberRecord)record));
            }
        });
        HSSFRequest request = new HSSFRequest();
        // Registering for all records delivers format and style records to the listener, as well
        // as cell records.
        request.addListenerForAllRecords(listener[0]);
        new HSSFEventFactory().processWorkbookEvents(request,
                new POIFSFileSystem(new ByteArrayInputStream(formattedWorkbook())));
        // Unlike readFromExcel, the listener applies the format strings in full, grouping and
        // exponent included, while the serial under style index 29 still prints as a plain number.
        assertEquals(Arrays.asList("2024-01-02", "1,234.50", "1.23E+04", "45293"), texts);
    }
}
