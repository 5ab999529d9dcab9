package cn.syterix.bobotv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

/**
 * Image options of the list and card images.
 */
public class GlideOptions {

    /**
     * Builds the Picasso transformation of an image: rounded corners or an oval crop with an
     * optional border (by makeramen's RoundedTransformationBuilder), after an optional rotation and
     * transparent padding. Two spellings set the same options: borderWidth/cornerRadius/oval and
     * setBorderWidth/setCornerRadius(setRadius)/setCircle.
     */
    public static class ImageOptionsBuilder {
        private final RoundedTransformationBuilder rounded = new RoundedTransformationBuilder();
        private int borderColor = Color.BLACK;
        private float rotation;
        private int padding;
        private int placeholder;
        private boolean skipMemoryCache;

        public ImageOptionsBuilder borderColor(int color) {
            borderColor = color;
            rounded.borderColor(color);
            return this;
        }

        public ImageOptionsBuilder borderWidth(float width) {
            rounded.borderWidth(width);
            return this;
        }

        public ImageOptionsBuilder borderWidthDp(float width) {
            rounded.borderWidthDp(width);
            return this;
        }

        public ImageOptionsBuilder cornerRadius(float radius) {
            rounded.cornerRadius(radius);
            return this;
        }

        public ImageOptionsBuilder cornerRadiusDp(float radius) {
            rounded.cornerRadiusDp(radius);
            return this;
        }

        public ImageOptionsBuilder oval(boolean oval) {
            rounded.oval(oval);
            return this;
        }

        public ImageOptionsBuilder setBorderWidth(float width) {
            return borderWidth(width);
        }

        public ImageOptionsBuilder setCornerRadius(float radius) {
            return cornerRadius(radius);
        }

        public ImageOptionsBuilder setRadius(float radius) {
            return cornerRadius(radius);
        }

        public ImageOptionsBuilder setCircle(boolean circle) {
            return oval(circle);
        }

        /**
         * Opacity of the border, 0 (invisible) to 1, applied to the border colour.
         */
        public ImageOptionsBuilder setBorderAlpha(float alpha) {
            int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            return borderColor((a << 24) | (borderColor & 0x00FFFFFF));
        }

        public ImageOptionsBuilder setRotation(float degrees) {
            rotation = degrees;
            return this;
        }

        /**
         * Transparent margin in pixels around the image.
         */
        public ImageOptionsBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * Placeholder drawable and memory-cache choice belong to the loader request, not to the
         * transformation: they are kept here for the request the caller builds (callers set the
         * placeholder on the request themselves).
         */
        public ImageOptionsBuilder setPlaceholder(int resId) {
            placeholder = resId;
            return this;
        }

        public ImageOptionsBuilder setSkipMemoryCache(boolean skip) {
            skipMemoryCache = skip;
            return this;
        }

        public Transformation build() {
            final Transformation roundedTransformation = rounded.build();
            if (rotation == 0f && padding <= 0) {
                return roundedTransformation;
            }
            final float degrees = rotation;
            final int pad = padding;
            return new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap result = source;
                    if (degrees != 0f) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    }
                    if (pad > 0) {
                        Bitmap padded = Bitmap.createBitmap(result.getWidth() + 2 * pad, result.getHeight() + 2 * pad,
                                Bitmap.Config.ARGB_8888);
                        new Canvas(padded).drawBitmap(result, pad, pad, null);
                        if (result != source) {
                            result.recycle();
                        }
                        result = padded;
                    }
                    if (result != source) {
                        source.recycle();
                    }
                    return roundedTransformation.transform(result);
                }

                @Override
                public String key() {
                    return roundedTransformation.key() + "_r" + degrees + "_p" + pad;
                }
            };
        }
    }
}
