/*
 * Runs Lottie-based content classes, keyframe animations, parsers, an interpolator and a bitmap
 * decoder under Robolectric with native graphics, so drawing reaches real pixels that getPixel can
 * read. Most tests build Lottie model objects from constant single-keyframe values made by still,
 * attach them to the root layer of a minimal drawable, and then draw or measure. The layer helper
 * must be called after drawable has set the composition, because it reads the root layer that
 * setComposition creates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.model.content.ShapeFill;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.ScaleXY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

/** The Lottie fragments, the interpolator and the Uri/bitmap helper, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottieFragmentsTest {

    /**
     * Lottie's JsonReader reads from an okio source, so the text is written into a Buffer first.
     */
    private static JsonReader json(String text) {
        return JsonReader.of(new Buffer().writeUtf8(text));
    }

    /**
     * A Keyframe built from a single value, so the animatable made from this list holds one
     * constant value.
     */
    private static <T> List<Keyframe<T>> still(T value) {
        return new ArrayList<>(Collections.singletonList(new Keyframe<>(value)));
    }

    /** A drawable with a composition, and its root layer. */
    private static LottieDrawable drawable() {
        // A 100×100 composition of 60 frames at 30 per second with no layers; getValue takes the
        // parsed composition from the synchronous result.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}", null).getValue();
        LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(composition);
        return drawable;
    }

    /**
     * compositionLayer is private in LottieDrawable, so it is read by reflection; it exists only
     * after setComposition.
     */
    private static BaseLayer layer(LottieDrawable drawable) throws Exception {
        Field field = LottieDrawable.class.getDeclaredField("compositionLayer");
        field.setAccessible(true);
        return (BaseLayer) field.get(drawable);
    }

    /** Lottie's own rectangle from (0,0) to (10,10), which fill and stroke contents draw. */
    private static List<Content> square(LottieDrawable drawable) throws Exception {
        // Centre (5, 5) and size (10, 10) give the 0..10 square with corner roundness 0; toContent
        // needs both the drawable and its layer.
        return Collections.singletonList(new RectangleShape("square", new AnimatablePointValue(still(new PointF(5, 5))),
                new AnimatablePointValue(still(new PointF(10, 10))), new AnimatableFloatValue(still(0f)), false).toContent(drawable, layer(drawable)));
    }

    @Test
    public void transformParsesAndDropsDefaults() throws Exception {
        // The JSON gives anchor, position, scale, rotation and opacity as static k values; scale
        // and opacity are in percent.
        AnimatableTransform transform = AnimatableTransformParser.parseTransform(json(
                "{\"a\":{\"k\":[0,0,0]},\"p\":{\"k\":[10,20,0]},\"s\":{\"k\":[50,100,100]},\"r\":{\"k\":30},\"o\":{\"k\":80}}"), new LottieComposition());
        // An anchor of [0,0,0] equals the default, so the parser stores none instead of an
        // animatable.
        assertNull(transform.getAnchorPoint());
        // Percent scale is divided by 100: 50 → 0.5 and 100 → 1.0; the third component is not
        // checked.
        ScaleXY scale = transform.getScale().getKeyframes().get(0).startValue;
        assertEquals(0.5f, scale.getScaleX(), 0.001f);
        assertEquals(1f, scale.getScaleY(), 0.001f);
        assertEquals(30f, transform.getRotation().getKeyframes().get(0).startValue, 0.001f);
        assertEquals(80, (int) transform.getOpacity().getKeyframes().get(0).startValue);
        // Position keeps only x and y: [10,20,0] becomes the point (10, 20).
        assertEquals(new PointF(10, 20), transform.getPosition().getKeyframes().get(0).startValue);
    }

    @Test
    public void scalePairAndScaleKeyframes() throws Exception {
        // The second argument is the scale passed to the parser; with 1, the percentages 50 and
        // 200 become 0.5 and 2.
        ScaleXY scale = ScaleXyParser.INSTANCE.parse(json("[50, 200]"), 1f);
        assertEquals(0.5f, scale.getScaleX(), 0.001f);
        assertEquals(2f, scale.getScaleY(), 0.001f);
        // The animation from a single-keyframe provider returns that keyframe's value, so the same
        // ScaleXY comes back.
        ScaleXY animated = new ColorKeyframeProvider(still(scale)).createAnimation().getValue();
        assertEquals(2f, animated.getScaleY(), 0.001f);
    }

    @Test
    public void keyframeValuesFollowProgress() {
        // One keyframe from 0 to 100 over frames 0 to 100 with a linear interpolator, so progress
        // p yields 100·p: 0.5 → 50 and 0.8 → 80.
        IntegerKeyframeAnimation integers = new IntegerKeyframeAnimation(Collections.singletonList(
                new Keyframe<>(null, 0, 100, new LinearInterpolator(), 0, 100f)));
        integers.setProgress(0.5f);
        assertEquals(50, (int) integers.getValue());
        integers.setProgress(0.8f);
        assertEquals(80, integers.getIntValue());
        // A value callback takes precedence over interpolation: once it is set, getValue returns
        // 42 whatever the progress.
        integers.setValueCallback(new LottieValueCallback<>(42));
        assertEquals(42, (int) integers.getValue());

        // A straight path from (0,0) to (100,0), so half progress lands at (50,0).
        PathKeyframe move = new PathKeyframe(null, new PointF(0, 0), new PointF(100, 0), null, 0, 100f);
        assertEquals(new PointF(50, 0), new PathPositionAnimation(Collections.singletonList(move)).getValue(move, 0.5f));
        PathKeyframe still = new PathKeyframe(null, new PointF(3, 3), new PointF(3, 3), null, 0, 100f);
        // When start and end are equal, the animation returns the start point object itself, as
        // assertSame requires.
        assertSame(still.startValue, new PathPositionAnimation(Collections.singletonList(still)).getValue(still, 0.5f));

        DocumentData text = new DocumentData("a", "font", 12, DocumentData.Justification.LEFT_ALIGN, 0, 0, 0, 0, 0, 0, false);
        Keyframe<DocumentData> keyframe = new Keyframe<>(null, text, null, null, 0, 1f);
        // Text keyframes do not interpolate: at 0.7 the start document is returned as the same
        // instance.
        assertSame(text, new DocumentKeyframes(Collections.singletonList(keyframe)).getValue(keyframe, 0.7f));
    }

    @Test
    public void fillBoundsAndDrawing() throws Exception {
        LottieDrawable drawable = drawable();
        FillContent fill = new FillContent(drawable, layer(drawable), new ShapeFill("fill", true, Path.FillType.WINDING,
                new AnimatableColorValue(still(Color.RED)), new AnimatableIntegerValue(still(100)), false));
        // The fill has no preceding contents and one path content, the square.
        fill.setContents(Collections.emptyList(), square(drawable));
        RectF bounds = new RectF();
        fill.getBounds(bounds, new Matrix(), false);
        // The square spans 0..10, and the reported bounds are one unit wider on each side, −1..11.
        assertEquals(new RectF(-1, -1, 11, 11), bounds);

        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Pixel (5,5) lies inside the square, so it takes the fill colour at full alpha 255.
        fill.draw(new Canvas(bitmap), new Matrix(), 255);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        // The COLOR callback replaces the keyframed red on the next draw.
        fill.addValueCallback(LottieProperty.COLOR, new LottieValueCallback<>(Color.BLUE));
        fill.draw(new Canvas(bitmap), new Matrix(), 255);
        assertEquals(Color.BLUE, bitmap.getPixel(5, 5));
    }

    @Test
    public void strokeDrawsTheOutlineInTheStrokeColour() throws Exception {
        LottieDrawable drawable = drawable();
        LottieStrokeContent stroke = new LottieStrokeContent(drawable, layer(drawable), new ShapeStroke("stroke", null, Collections.emptyList(),
                new AnimatableColorValue(still(Color.GREEN)), new AnimatableIntegerValue(still(100)), new AnimatableFloatValue(still(2f)),
                ShapeStroke.LineCapType.BUTT, ShapeStroke.LineJoinType.MITER, 4f, false));
        stroke.setContents(Collections.emptyList(), square(drawable));
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The 2-unit stroke is centred on the edge x = 0, so it covers pixel column 0; the
        // interior pixel (5,5) stays transparent 0, because the stroke paints only the outline.
        stroke.draw(new Canvas(bitmap), new Matrix(), 255);
        assertEquals(Color.GREEN, bitmap.getPixel(0, 5));
        assertEquals(0, bitmap.getPixel(5, 5));
        // STROKE_COLOR replaces the keyframed green on the next draw.
        stroke.addValueCallback(LottieProperty.STROKE_COLOR, new LottieValueCallback<>(Color.BLUE));
        stroke.draw(new Canvas(bitmap), new Matrix(), 255);
        assertEquals(Color.BLUE, bitmap.getPixel(0, 5));
    }

    @Test
    public void trimPathsShortenThePath() throws Exception {
        Path line = new Path();
        line.lineTo(100, 0);
        PathContentGroup group = new PathContentGroup();
        // With no contents added, applyContents leaves the path unchanged.
        group.applyContents(line);
        assertEquals(100f, new PathMeasure(line, false).getLength(), 0.5f);

        LottieDrawable drawable = drawable();
        // A trim with start 0, end 50 (percent) and offset 0 keeps the first half, so the same
        // line measures 50 after applyContents rewrites it in place.
        group.addContent(new TrimPathContent(layer(drawable), new ShapeTrimPath("trim", ShapeTrimPath.Type.SIMULTANEOUSLY,
                new AnimatableFloatValue(still(0f)), new AnimatableFloatValue(still(50f)), new AnimatableFloatValue(still(0f)), false)));
        group.applyContents(line);
        assertEquals(50f, new PathMeasure(line, false).getLength(), 0.5f);
    }

    @Test
    public void exponentialEaseOut() {
        ExponentialInterpolator interpolator = new ExponentialInterpolator();
        // The expected values are 0, 0.969 and 1; 0.969 matches 1 − 2^(−10·0.5) = 0.96875, an
        // ease-out that is nearly finished at the midpoint.
        assertEquals(0f, interpolator.getInterpolation(0f), 0.001f);
        assertEquals(0.969f, interpolator.getInterpolation(0.5f), 0.001f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0.001f);
    }

    @Test
    public void bitmapIsSubsampledToTheRequestedSize() throws Exception {
        // A 400×400 PNG in the app's cache directory gives the decoder a real file path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Requesting 100×100 from a 400×400 source means a reduction by 4 on each side, and the
        // decoded bitmap must be exactly the requested size.
        Bitmap bitmap = UriPathResolver.decodeSampledBitmap(file.getPath(), 100, 100);
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }
}
