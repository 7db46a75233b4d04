/*
 * Gives ZXing OneDReader subclasses a static computeVariance that only delegates to
 * Pdf417Detector.computeVariance, so both score bar counters against patterns the same way.
 */
package unnamed;

import com.google.zxing.oned.OneDReader;

/**
 * A 1-D barcode reader that matches bar widths with the integer variance (scaled by 256) of {@link Pdf417Detector}.
 */
public abstract class LinearBarcodeReader extends OneDReader {

    /**
     * @return total variance between counters and pattern, scaled by 256; Integer.MAX_VALUE if a counter is off by more
     * than maxIndividualVariance
     */
    protected static int computeVariance(int[] counters, int[] pattern, int maxIndividualVariance) {
        return Pdf417Detector.computeVariance(counters, pattern, maxIndividualVariance);
    }
}
