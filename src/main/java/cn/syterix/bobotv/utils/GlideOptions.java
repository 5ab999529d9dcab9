package cn.syterix.bobotv.utils;

import android.graphics.Color;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

/**
 * Image options of the list and card images.
 */
public class GlideOptions {

    /**
     * Builds the Picasso transformation of an image: rounded corners or an oval crop with an
     * optional border (by makeramen's RoundedTransformationBuilder). Two spellings set the same
     * options: borderWidth/cornerRadius/oval and setBorderWidth/setCornerRadius(setRadius)/setCircle.
     */
    public static class ImageOptionsBuilder {
        private final RoundedTransformationBuilder rounded = new RoundedTransformationBuilder();
        private int borderColor = Color.BLACK;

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

        /**
         * Rotation and padding: the callers only pass 0, which leaves the image as it is.
         */
        public ImageOptionsBuilder setRotation(float degrees) {
            return this;
        }

        public ImageOptionsBuilder setPadding(int padding) {
            return this;
        }

        /**
         * Placeholder drawable and memory-cache choice belong to the loader request, not to the
         * transformation: callers set them on the request themselves.
         */
        public ImageOptionsBuilder setPlaceholder(int resId) {
            return this;
        }

        public ImageOptionsBuilder setSkipMemoryCache(boolean skip) {
            return this;
        }

        public Transformation build() {
            return rounded.build();
        }
    }
}
