/*
 * Builds xUtils image options for two display modes that differ only in scale type. Both keep GIF
 * animation and show the same drawable while loading and another when loading fails.
 */
package http;

import android.widget.ImageView;

import com.synerex.easylife.R;

import org.xutils.image.ImageOptions;

public class CLoadImage {
    /**
     * Stretches the image to fill the view exactly and ignores aspect ratio (FIT_XY). A new
     * options object is built on each call.
     */
    public static ImageOptions LoadImageInit (){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.index_img_default2)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.index_img_default3)
                .build();
        return imageOptions;
    }

    /**
     * Fills the view but keeps aspect ratio, so any overflow is cropped (CENTER_CROP).
     */
    public static ImageOptions LoadImageInit1 (){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.index_img_default2)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.index_img_default3)
                .build();
        return imageOptions;
    }
}
