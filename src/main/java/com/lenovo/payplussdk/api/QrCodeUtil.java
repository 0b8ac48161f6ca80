/*
 * Renders a string as a black-and-white QR code Bitmap with ZXing. The string is encoded at the
 * requested size, and the matrix is cut down to the rectangle around its set modules. Each
 * remaining cell becomes one opaque pixel, so the returned Bitmap can be smaller than widthPix by
 * heightPix.
 */
package com.lenovo.payplussdk.api;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 创建二维码位图 (不压缩)
     *
     * @param str       二维码字符串
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     */
    public static Bitmap createQrCode(String str, int widthPix, int heightPix) {
        try {
            // Null or empty input returns null without encoding, as does a WriterException below.
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }

            // 生成二维矩阵, 编码时指定大小, 不要生成了图片以后再进行缩放, 这样会模糊导致识别失败

            // 配置参数
            Hashtable hints = new Hashtable();

            // With empty hints ZXing applies its default error correction and quiet zone;
            // cropMatrix then trims the blank border.
            BitMatrix m = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            m = cropMatrix(m);

            // 二维矩阵转为一维像素数组
            int w = m.getWidth();
            int h = m.getHeight();
            // The row-major index y * w + x matches the stride w given to setPixels below.
            int[] data = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (m.get(x, y)) {
                        data[y * w + x] = 0xff000000;    // 黑色色块像素
                    } else {
                        data[y * w + x] = 0xffffffff;    // 白色色块像素
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 裁掉矩阵四周的空白边
    private static BitMatrix cropMatrix(BitMatrix m) {
        int[] rect = m.getEnclosingRectangle();
        // Each side is the stored value plus one, so 9 gives 10. The copy is read starting at
        // offset (rect[0], rect[1]).
        int w = rect[2] + 1;
        int h = rect[3] + 1;
        BitMatrix out = new BitMatrix(w, h);
        out.clear();
        // x and y are offsets inside the rectangle, so out(x, y) mirrors m(rect[0] + x, rect[1] +
        // y), and out.clear() leaves every other bit unset.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (m.get(rect[0] + x, rect[1] + y)) {
                    out.set(x, y);
                }
            }
        }
        return out;
    }
}
