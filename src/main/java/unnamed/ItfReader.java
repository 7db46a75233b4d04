package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * <p>
 * Implements decoding of the ITF format, or Interleaved Two of Five.
 * </p>
 * <p>
 * This Reader will scan ITF barcodes of certain lengths only: by default 6, 8, 10, 12 and 14, or the lengths given
 * in the {@link DecodeHintType#ALLOWED_LENGTHS} hint. Longer results than the longest allowed length are accepted too.
 * </p>
 * <p>
 * The checksum is optional and is not applied by this Reader. The consumer of the decoded
 * value will have to apply a checksum if required.
 * </p>
 */
public final class ItfReader extends LinearBarcodeReader {

    private static final int[] ALLOWED_LENGTHS = {6, 8, 10, 12, 14};    // This "array" is sorted.

    private static final int[] START_PATTERN = {1, 1, 1, 1};
    private static final int[] END_PATTERN_REVERSED = {1, 1, 3}; // Reversed end pattern for ITF.

    static final int[][] DIGIT_PATTERNS = {
            {1, 1, 3, 3, 1}, // 0 (0b00110)
            {3, 1, 1, 1, 3}, // 1 (0b10001)
            {1, 3, 1, 1, 3}, // 2 (0b01001)
            {3, 3, 1, 1, 1}, // 3 (0b11000)
            {1, 1, 3, 1, 3}, // 4 (0b00101)
            {3, 1, 3, 1, 1}, // 5 (0b10100)
            {1, 3, 3, 1, 1}, // 6 (0b01100)
            {1, 1, 1, 3, 3}, // 7 (0b00011)
            {3, 1, 1, 3, 1}, // 8 (0b10010)
            {1, 3, 1, 3, 1}  // 9 (0b01010)
    };

    private int narrowWidth = -1;

    private static int decodeDigit(int[] counters) throws NotFoundException {
        final int count = DIGIT_PATTERNS.length;
        // 107 is the largest average variance accepted, 199 the largest for a single element
        int bestVariance = 107;
        int bestMatch = -1;
        for (int i = 0; i < count; i++) {
            int[] pattern = DIGIT_PATTERNS[i];
            int variance = computeVariance(counters, pattern, 199);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch >= 0) {
            return bestMatch;
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Decodes the digit pairs between the start and the end of the payload
     *
     * @param row           row of black/white values to search
     * @param payloadStart  offset of the payload from the beginning of the row
     * @param payloadEnd    offset where the payload ends
     * @param resultString  {@link StringBuilder} to append decoded chars to
     * @throws NotFoundException if decoding could not complete successfully
     */
    private static void decodePairs(BitArray row, int payloadStart, int payloadEnd, StringBuilder resultString)
            throws NotFoundException {

        int[] counters = new int[10];
        int[] oddCounts = new int[5];
        int[] evenCounts = new int[5];
        while (payloadStart < payloadEnd) {
            // Get 10 runs of black/white.
            recordPattern(row, payloadStart, counters);
            // Split them into each array
            for (int k = 0; k < 5; k++) {
                int twoK = 2 * k;
                evenCounts[k] = counters[twoK];
                oddCounts[k] = counters[twoK + 1];
            }

            int oddDigit = decodeDigit(evenCounts);
            resultString.append((char) ('0' + oddDigit));
            int evenDigit = decodeDigit(oddCounts);
            resultString.append((char) ('0' + evenDigit));

            for (int counter : counters) {
                payloadStart += counter;
            }
        }
    }

    private static int[] findGuardPattern(BitArray row, int rowOffset, int[] pattern) throws NotFoundException {

        int patternLength = pattern.length;
        int[] counters = new int[patternLength];
        int width = row.getSize();
        boolean isWhite = false;
        int counterIdx = 0;
        int patternStart = rowOffset;
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) ^ isWhite) {
                counters[counterIdx]++;
            } else {
                if (counterIdx == patternLength - 1) {
                    if (computeVariance(counters, pattern, 199) < 107) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterIdx--;
                } else {
                    counterIdx++;
                }
                counters[counterIdx] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private static int findFirstBar(BitArray row) throws NotFoundException {
        int width = row.getSize();
        int firstBar = row.getNextSet(0);
        if (firstBar == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        return firstBar;
    }

    /**
     * Checks that enough white pixels lie before the pattern.
     *
     * @param row row of black/white values to search
     * @param startPattern index of the left edge of the pattern
     * @throws NotFoundException if the quiet zone cannot be found, a ReaderException of some sort
     */
    private void validateQuietZone(BitArray row, int startPattern) throws NotFoundException {

        int quietCount = this.narrowWidth * 10;  // expect to find this many pixels of quiet zone

        // if there are not so many pixels before the pattern, check as many as there are
        quietCount = Math.min(quietCount, startPattern);

        for (int i = startPattern - 1; quietCount > 0 && i >= 0; i--) {
            if (!row.get(i)) {
                quietCount--;
            } else {
                break;
            }
        }

        if (quietCount != 0) {
            // Unable to find the necessary number of quiet zone pixels.
            throw NotFoundException.getNotFoundInstance();
        }
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
            throws FormatException, NotFoundException {

        // Find out where the Middle section (payload) starts & ends
        int[] startRange = findStartGuard(row);
        int[] endRange = findEndGuard(row);

        StringBuilder result = new StringBuilder(20);
        decodePairs(row, startRange[1], endRange[0], result);
        String resultString = result.toString();

        int[] allowedLengths = null;
        if (hints != null) {
            allowedLengths = (int[]) hints.get(DecodeHintType.ALLOWED_LENGTHS);
        }
        if (allowedLengths == null) {
            allowedLengths = ALLOWED_LENGTHS;
        }

        // To avoid false positives with 2D barcodes (and other patterns), make
        // an assumption that the decoded string must be a 'standard' length if it's short
        int length = resultString.length();
        boolean lengthOK = false;
        int maxAllowedLength = 0;
        for (int allowedLength : allowedLengths) {
            if (length == allowedLength) {
                lengthOK = true;
                break;
            }
            if (allowedLength > maxAllowedLength) {
                maxAllowedLength = allowedLength;
            }
        }
        if (!lengthOK && length > maxAllowedLength) {
            lengthOK = true;
        }
        if (!lengthOK) {
            throw FormatException.getFormatInstance();
        }

        ResultPoint[] resultPoints = {
                new ResultPoint(startRange[1], rowNumber),
                new ResultPoint(endRange[0], rowNumber)
        };

        return new Result(
                resultString,
                null, // no natural byte representation for these barcodes
                resultPoints,
                BarcodeFormat.ITF);
    }

    int[] findEndGuard(BitArray row) throws NotFoundException {
        // Reverse the row so the end pattern can be searched from the left
        row.reverse();

        int[] endGuard;

        try {
            int firstBar = findFirstBar(row);
            endGuard = findGuardPattern(row, firstBar, END_PATTERN_REVERSED);

            validateQuietZone(row, endGuard[0]);

            // These arrays are of the format [left, right], so flip the points for the right side.
            int temp = endGuard[0];
            endGuard[0] = row.getSize() - endGuard[1];
            endGuard[1] = row.getSize() - temp;

        } finally {
            // Put the row back in its original order no matter what
            row.reverse();
        }

        return endGuard;
    }

    int[] findStartGuard(BitArray row) throws NotFoundException {
        int firstBar = findFirstBar(row);
        int[] startGuard = findGuardPattern(row, firstBar, START_PATTERN);
        narrowWidth = (startGuard[1] - startGuard[0]) >> 2;
        validateQuietZone(row, startGuard[0]);
        return startGuard;
    }
}
