package unnamed;

import com.google.zxing.pdf417.detector.PDF417DetectorResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Pdf417Detector {

    private static final int[] LEFT_ROW_ORDER = {0, 4, 1, 5};
    private static final int[] RIGHT_ROW_ORDER = {6, 2, 7, 3};
    private static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Copies the points of {@code source} into {@code destination} at the indices given by {@code order}.
     *
     * @param destination array receiving the points
     * @param source points to copy
     * @param order destination index for each source point
     */
    private static void placeResults(ResultPoint[] destination, ResultPoint[] source, int[] order) {
        for (int i = 0; i < order.length; ++i) {
            destination[order[i]] = source[i];
        }
    }

    /**
     * <p>Detects a PDF-417 code in an image. Only checks 0 and 180 degree rotations.</p>
     *
     * @param image barcode image to decode
     * @param hints optional hints to detector
     * @param multiple if true, then the image is searched for multiple codes. If false, then at most one code will
     * be found and returned
     * @return {@link PDF417DetectorResult} with the searched matrix and the vertices found
     * @throws NotFoundException if the black matrix of the image cannot be obtained
     */
    public static PDF417DetectorResult detect(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean multiple) throws NotFoundException {
        BitMatrix bitMatrix = image.getBlackMatrix();
        List<ResultPoint[]> barcodeCoordinates = findVertices(multiple, bitMatrix);
        if (barcodeCoordinates.isEmpty()) {
            // try again with 180 degree rotated matrix
            bitMatrix = bitMatrix.clone();
            bitMatrix.rotate180();
            barcodeCoordinates = findVertices(multiple, bitMatrix);
        }
        return new PDF417DetectorResult(bitMatrix, barcodeCoordinates);
    }

    private static List<ResultPoint[]> findVertices(boolean multiple, BitMatrix bitMatrix) {
        List<ResultPoint[]> barcodeCoordinates = new ArrayList<>();
        int row = 0;
        int column = 0;
        boolean foundBarcodeInRow = false;
        while (row < bitMatrix.getHeight()) {
            ResultPoint[] vertices = scanRowPatterns(bitMatrix, row, column);

            if (vertices[0] == null && vertices[3] == null) {
                if (!foundBarcodeInRow) {
                    // we didn't find any barcode so that's the end of searching
                    break;
                }
                // we didn't find a barcode starting at the given column and row. Try again from the first column and slightly
                // below the lowest barcode we found so far.
                column = 0;
                for (ResultPoint[] barcodeCoordinate : barcodeCoordinates) {
                    if (barcodeCoordinate[1] != null) {
                        row = (int) Math.max(row, barcodeCoordinate[1].getY());
                    }
                    if (barcodeCoordinate[3] != null) {
                        row = Math.max(row, (int) barcodeCoordinate[3].getY());
                    }
                }
                row += 5;
                foundBarcodeInRow = false;
                continue;
            }

            barcodeCoordinates.add(vertices);
            foundBarcodeInRow = true;
            if (!multiple) {
                break;
            }

            // Continue the search after the stop pattern just found, or after the start pattern if there was no stop pattern.
            if (vertices[2] != null) {
                column = (int) vertices[2].getX();
                row = (int) vertices[2].getY();
            } else {
                column = (int) vertices[4].getX();
                row = (int) vertices[4].getY();
            }
        }
        return barcodeCoordinates;
    }

    /**
     * Scans a row for the given start or stop pattern.
     */
    private static int[] scanForPattern(BitMatrix matrix, int start, int row, int maxWidth, boolean right, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        final int patternLength = pattern.length;
        boolean isWhite = right;
        // step back over up to 3 black pixels so that the beginning of the pattern is not missed
        for (int i = 0; matrix.get(start, row) && start > 0 && i++ < 3; start--) {
        }

        int x = start;
        int patternStart = start;
        int counterPosition = 0;
        while (x < maxWidth) {
            if (matrix.get(x, row) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (computeVariance(counters, pattern, 204) < 107) {
                        return new int[] { patternStart, x };
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            x++;
        }
        if (counterPosition == patternLength - 1
            && computeVariance(counters, pattern, 204) < 107) {
            return new int[] { patternStart, x - 1 };
        }
        return null;
    }

    /**
     * Searches for the pattern from the row "start" downwards in steps of 5 rows, starting at the column
     * "relativeStart". Once found, it finds the first row holding the pattern and follows it down while its
     * extent stays within 5 pixels of the previous row, allowing up to 25 skipped rows.
     *
     * The result holds the pattern's extent on the first and the last row, or only nulls if fewer than
     * 10 rows were covered.
     */
    private static ResultPoint[] scanEdgeRow(
            BitMatrix matrix,
            int maxRows,
            int maxWidth,
            int start,
            int relativeStart,
            int[] startEndExtentPattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[startEndExtentPattern.length];

        int row = start;
        boolean rowExtentFound = false;
        while (row < maxRows) {
            int[] rowExtent = scanForPattern(matrix, relativeStart, row, maxWidth, false, startEndExtentPattern, counters);
            if (rowExtent != null) {
                rowExtentFound = true;

                // Step upwards while the pattern is still found, to find the first row that holds it.
                while (row > 0) {
                    int[] extent = scanForPattern(matrix, relativeStart, --row, maxWidth, false, startEndExtentPattern, counters);
                    if (extent == null) {
                        row++;
                        break;
                    }
                    rowExtent = extent;
                }
                result[0] = new ResultPoint(rowExtent[0], row);
                result[1] = new ResultPoint(rowExtent[1], row);
                break;
            }
            row += 5;
        }

        int stopRow = row + 1;
        if (rowExtentFound) {
            // Remember the current starting x value.  Generally, the vertical edges of most PDF417 rows will line up,
            // but skewing can cause values to drift a bit in either direction, so accommodate that.
            int[] previousRowExtent = new int[] { (int) result[0].getX(), (int) result[1].getX() };
            int skippedRow = 0;

            while (stopRow < maxRows) {
                int[] rowExtent = scanForPattern(matrix, previousRowExtent[0], stopRow, maxWidth, false, startEndExtentPattern, counters);

                // Accept the row only if its extent is within 5 pixels of the previous one on both sides
                if (rowExtent != null
                    && Math.abs(previousRowExtent[0] - rowExtent[0]) < 5
                    && Math.abs(previousRowExtent[1] - rowExtent[1]) < 5) {

                    previousRowExtent = rowExtent;
                    skippedRow = 0;

                } else {

                    if (skippedRow > 25) {
                        break;
                    }
                    skippedRow++;
                }
                stopRow++;
            }

            // go back the number of rows skipped since the last row that we found the end pixel
            stopRow -= skippedRow + 1;

            result[2] = new ResultPoint(previousRowExtent[0], stopRow);
            result[3] = new ResultPoint(previousRowExtent[1], stopRow);
        }

        //  Make sure a minimum number of rows (10) were found before returning a value.

        if (stopRow - row < 10) {
            Arrays.fill(result, null);
        }

        return result;
    }

    /**
     * Scans from the given row and column for the start pattern, then for the stop pattern
     * from the end of the start pattern.
     */
    private static ResultPoint[] scanRowPatterns(BitMatrix matrix, int row, int column) {
        int maxRows = matrix.getHeight();
        int maxWidth = matrix.getWidth();
        ResultPoint[] result = new ResultPoint[8];

        ResultPoint[] leftEdge = scanEdgeRow(matrix, maxRows, maxWidth, row, column, START_PATTERN);
        placeResults(result, leftEdge, LEFT_ROW_ORDER);
        if (result[4] != null) {
            column = (int) result[4].getX();
            row = (int) result[4].getY();
        }
        ResultPoint[] rightEdge = scanEdgeRow(matrix, maxRows, maxWidth, row, column, STOP_PATTERN);
        placeResults(result, rightEdge, RIGHT_ROW_ORDER);
        return result;
    }

    /**
     * Determines how closely a set of observed counts of runs of black/white
     * values matches a given target pattern. This is reported as the ratio of
     * the total variance from the expected pattern proportions across all
     * pattern elements, to the length of the pattern.
     *
     * @param counters observed counters
     * @param pattern expected pattern
     * @param maxIndividualVariance The most any counter can differ before we give up
     * @return ratio of total variance between counters and pattern compared to total pattern size,
     *  where variance is measured as a fraction of the size of the pattern element
     *  it was expected to match
     */
    static int computeVariance(int[] counters, int[] pattern, int maxIndividualVariance) {
        int numModules = 0;
        int numCounters = counters.length;
        int patternLength = 0;

        for (int i = 0; i < numCounters; i++) {
            numModules += counters[i];
            patternLength += pattern[i];
        }

        if (numModules < patternLength) {
            // If less things fit in the pattern, then guaranteed one or more elements will not match
            return Integer.MAX_VALUE;
        }

        // We're going to fake floating-point math in integers. We just need to use more bits.
        // Scale up patternLength so that intermediate values below like scaledCounter will have
        // more "significant digits"
        int unitBarWidth = (numModules << 8) / patternLength;

        // Allow counters to differ by the max
        maxIndividualVariance = (maxIndividualVariance * unitBarWidth) >> 8;

        int totalVariance = 0;

        for (int counterIndex = 0; counterIndex < numCounters; counterIndex++) {

            int scaledCounter = counters[counterIndex] << 8;
            int scaledPattern = pattern[counterIndex] * unitBarWidth;
            int variance = scaledCounter > scaledPattern ? scaledCounter - scaledPattern : scaledPattern - scaledCounter;

            if (variance > maxIndividualVariance) {
                // We found one of the counters differs too much from the expected. Give up now.
                return Integer.MAX_VALUE;
            }

            totalVariance += variance;
        }

        return totalVariance / numModules;
    }

}
