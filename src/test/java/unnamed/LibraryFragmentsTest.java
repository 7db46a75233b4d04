/*
 * Exercises pieces that need no Android runtime: barcode readers and a detector fed from images
 * that matching writers render, text-to-value converters, SQL dialect quoting, typed getters over
 * a map, row-to-entity mapping, null-safe comparison, reflective field reads and positioned file
 * writes. The barcode tests share the bitmap helper, which turns a writer's BitMatrix into the
 * BinaryBitmap the readers take. The other tests stand alone, and the temporary-folder rule gives
 * each one fresh files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.hutool.db.Entity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/** The library fragments that run on the plain JVM: barcodes, converters, dialects, getters, rows, files. */
public class LibraryFragmentsTest {

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards, so names given
     * to newFile never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Renders the matrix into opaque ARGB pixels with a white margin of border pixels on every
     * side, e.g. a 160×160 matrix with border 20 becomes a 200×200 image; pixel (x, y) reads
     * matrix cell (x − border, y − border), and anything outside the matrix is white.
     */
    private static BinaryBitmap bitmap(BitMatrix matrix, int border) {
        int width = matrix.getWidth() + 2 * border;
        int height = matrix.getHeight() + 2 * border;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - border;
                int my = y - border;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer thresholds the luminance back into black and white modules for the
        // readers.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void dataMatrixDecodesWithAndWithoutThePureHint() throws Exception {
        // The 20-pixel margin leaves blank space around the symbol; the same image is decoded with
        // and without the PURE_BARCODE hint, so both decoding paths must return the text.
        BinaryBitmap image = bitmap(new DataMatrixWriter().encode("Hello G", BarcodeFormat.DATA_MATRIX, 160, 160), 20);
        assertEquals("Hello G", new DataMatrixReader().decode(image).getText());
        assertEquals("Hello G", new DataMatrixReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void itfDecodesOnlyWithAQuietZone() throws Exception {
        BitMatrix matrix = new ITFWriter().encode("12345678", BarcodeFormat.ITF, 300, 60);
        // With border 0 the image is only what ITFWriter drew, and decoding succeeds, so the
        // writer's output already carries the blank area before the first bar.
        assertEquals("12345678", new ItfReader().decode(bitmap(matrix, 0)).getText());

        // Row 30 is the vertical middle of the 60-pixel-high symbol; setting the pixel three
        // places before the first black bar puts a dark module into the blank lead-in, and
        // decodeRow must then throw NotFoundException instead of returning a result.
        BitArray row = matrix.getRow(30, null);
        row.set(row.getNextSet(0) - 3);
        assertThrows(NotFoundException.class, () -> new ItfReader().decodeRow(0, row, null));
    }

    @Test
    public void pdf417DetectorFindsTheSymbolOrNothing() throws Exception {
        BitMatrix matrix = new PDF417Writer().encode("hello pdf417", BarcodeFormat.PDF_417, 400, 200);
        // The rendered symbol yields exactly one entry in the point list.
        assertEquals(1, Pdf417Detector.detect(bitmap(matrix, 0), null, false).getPoints().size());
        // An all-unset BitMatrix renders as a blank white image, so the detector must return an
        // empty list rather than fail.
        assertEquals(0, Pdf417Detector.detect(bitmap(new BitMatrix(400, 200), 0), null, false).getPoints().size());
    }

    @Test
    public void convertersTurnTextIntoValues() throws Exception {
        // The text carries both date and time, so the year and the 24-hour field are checked; a
        // Long is taken as epoch milliseconds, so 0 gives millisecond 0. Every converter receives
        // null as its second argument.
        Calendar calendar = new CalendarConverter().convert("2024-01-02 03:04:05", null);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(3, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(0L, new CalendarConverter().convert(0L, null).getTimeInMillis());
        assertEquals(StandardCharsets.UTF_8, new CharsetConverter().convert("utf-8", null));
        assertEquals(Currency.getInstance("EUR"), new CurrencyConverter().convert("EUR", null));
        // A real file from the rule, so UriConverter is compared against File.toURI of the same
        // path.
        File file = folder.newFile("a.txt");
        assertEquals(file.toURI(), new UriConverter().convert(file, null));
        // The text "yes" converts to an AtomicBoolean holding true.
        assertTrue(new AtomicBooleanConverter().convert("yes", null).get());
    }

    @Test
    public void dialectsQuoteIdentifiersAndNameThemselves() {
        // H2 wraps identifiers in double quotes and SQLite in square brackets; each dialect also
        // reports a fixed upper-case name.
        assertEquals("\"user\"", new H2Dialect().getWrapper().wrap("user"));
        assertEquals("H2", new H2Dialect().dialectName());
        assertEquals("[user]", new SqliteDialect().getWrapper().wrap("user"));
        assertEquals("SQLITE3", new SqliteDialect().dialectName());
        assertEquals("ORACLE", new OracleDialectConfig().dialectName());
    }

    @Test
    public void typedGettersConvertOrFallBack() {
        Map<String, Object> values = new HashMap<>();
        values.put("n", "12");
        values.put("b", "true");
        values.put("d", "1.5");
        // Only getObj and getDate are supplied, so the typed getters under test must derive their
        // values from getObj, converting strings such as "12" and "1.5" to the requested type.
        ConvertingAccessor<String> accessor = new ConvertingAccessor<String>() {
            @Override
            public Object getObj(String key, Object defaultValue) {
                return values.getOrDefault(key, defaultValue);
            }

            @Override
            public java.util.Date getDate(String key, java.util.Date defaultValue) {
                return defaultValue;
            }
        };
        assertEquals(Integer.valueOf(12), accessor.getInt("n"));
        assertEquals(Long.valueOf(12), accessor.getLong("n"));
        assertEquals(Boolean.TRUE, accessor.getBool("b"));
        assertEquals(1.5, accessor.getDouble("d"), 0);
        // A key absent from the map makes getObj return the given default, so 7 comes back
        // unchanged.
        assertEquals(Integer.valueOf(7), accessor.getInt("missing", 7));
    }

    @Test
    public void rowBecomesAnEntityByColumnType() throws Exception {
        String[] labels = {"id", "name", "ts"};
        int[] types = {Types.INTEGER, Types.VARCHAR, Types.TIMESTAMP};
        Object[] values = {5, "bob", new java.sql.Timestamp(0)};
        // Metadata proxy: getColumnType returns the type and every other method returns the label,
        // both indexed by the 1-based JDBC column number (column 1 → element 0).
        ResultSetMetaData meta = (ResultSetMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultSetMetaData.class},
                (proxy, method, args) -> method.getName().equals("getColumnType") ? types[(int) args[0] - 1] : labels[(int) args[0] - 1]);
        // Row proxy: whatever getter is called, its first argument is looked up among the labels,
        // so the mapper must read values by column label; 5, "bob" and the epoch-zero Timestamp
        // come back as given.
        ResultSet row = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ResultSet.class},
                (proxy, method, args) -> values[java.util.Arrays.asList(labels).indexOf(args[0])]);
        // 3 is the column count, matching the three labels, so every column is visited once.
        Entity entity = EntityResultMapper.createEntity(3, meta, row);
        assertEquals(5, entity.get("id"));
        assertEquals("bob", entity.get("name"));
        assertEquals(new java.sql.Timestamp(0), entity.get("ts"));
    }

    @Test
    public void nullSortsFirst() {
        // Null ranks below any value and two nulls are equal; "b" after "a" gives 1.
        assertEquals(-1, NullSafeComparator.compareNullable(null, "a"));
        assertEquals(1, NullSafeComparator.compareNullable("b", "a"));
        assertEquals(0, NullSafeComparator.compareNullable(null, null));
    }

    private static final String SECRET = "s";

    @Test
    public void fieldsAreReadByReflectionOrNull() {
        // A null target reads the static field; an unknown field name and a null class both give
        // null instead of an exception.
        assertEquals("s", ReflectionUtils.getFieldValue(null, LibraryFragmentsTest.class, "SECRET"));
        assertNull(ReflectionUtils.getFieldValue(null, LibraryFragmentsTest.class, "unknown"));
        assertNull(ReflectionUtils.getFieldValue(null, null, "SECRET"));
    }

    @Test
    public void fileStorageWritesAtPositions() throws Exception {
        File file = folder.newFile("out.bin");
        StorageFactories.StorageFactory factory = new FileStorage.FileStorageFactory();
        assertTrue(factory.isSupported());
        RandomAccessStorage storage = factory.create(file);
        // The file is sized to 10 bytes first, so the write at offset 7 lands inside it and bytes
        // 5, 6 and 9 keep what setLength left; the final length of 10 shows that neither write
        // extended the file.
        storage.setLength(10);
        storage.write("hello".getBytes(StandardCharsets.US_ASCII), 0, 5);
        storage.seek(7);
        storage.write("xy".getBytes(StandardCharsets.US_ASCII), 0, 2);
        // flush and close come before the file is read back through java.nio, so every written
        // byte is on disk.
        storage.flush();
        storage.close();
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(10, bytes.length);
        assertEquals("hello", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        assertEquals("xy", new String(bytes, 7, 2, StandardCharsets.US_ASCII));
    }
}
