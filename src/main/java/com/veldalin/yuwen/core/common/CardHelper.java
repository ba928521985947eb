/*
 * Lays out card text into a parent element, picks the card layout for the stored style, splits
 * card content into paragraphs, and saves card bitmaps to the gallery. fillParagraphs reads the
 * list that makeParagraphs stores on the card. Styles 1, 3, 4 and 7 to 10 are drawn as
 * one-character-wide columns, added last paragraph first, with the title last. Styles 2, 5 and 6
 * are centred rows in reading order, with the title first. The font manager's typeface is applied
 * to each text view when it is not null.
 */
package com.veldalin.yuwen.core.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.CardModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class CardHelper {

    public static void fillParagraphs(MQManager $, CardModel card, MQElement $parent) {
        // Short form: no title, style 1.
        fillParagraphs($, card, $parent, false, 1);
    }

    //cardStyle 1-10
    public static void fillParagraphs(MQManager $, CardModel card, MQElement $parent, boolean isFillTitle, int cardStyle) {
        Typeface typeface = ManagerFactory.instance($).createFontManager().getTypeface();//初始化字体
        List<String> paragraphs = card.getParagraphs();
        // Existing children are removed first, so a repeated call replaces the text instead of
        // appending to it.
        $parent.removeAllChild();

        //顺序排版时标题在前
        if (isFillTitle && !isDaoxu(cardStyle)) {
            fillTitle($, card, $parent, isFillTitle, cardStyle);
        }

        for (int index = 0; index < paragraphs.size(); index++) {
            String lineContent = "";
            // For reversed styles, index 0 takes the last paragraph; with 3 paragraphs the loop
            // adds paragraphs 2, 1, 0.
            if (isDaoxu(cardStyle))
                lineContent = paragraphs.get(paragraphs.size() - (index + 1));//竖向-- 从后往前取
            else
                lineContent = paragraphs.get(index);//横向-- 从前往后取
            MQElement $line = $.element(new TextView($.getContext()));
            // Column styles: setEms(1) makes the view one character wide so the line wraps into a
            // vertical column, spaced by a 4px left margin. Row styles are centred and spaced by a
            // 4px top margin. A style outside 1 to 10 matches neither branch and gets only colour,
            // text and font.
            if (cardStyle == 1 || cardStyle == 3 || cardStyle == 4 || cardStyle == 7 || cardStyle == 8 || cardStyle == 9 || cardStyle == 10) {
                //从右到左
                $line.toTextView().setEms(1);
                $line.textSize(20);
                $line.marginLeft($.px(4));
            } else if (cardStyle == 2 || cardStyle == 5|| cardStyle == 6) {
                //从左到右
                $line.textSize(20);
                $line.marginTop($.px(4));
                $line.gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
            $line.textColor($.util().color().parse("#000"));
            $line.text(lineContent);
            $parent.add($line);
            // The font is set after the view is added; a null typeface keeps the system default.
            if (typeface != null)
                $line.toTextView().setTypeface(typeface);//设置字体
        }
        //倒序排版时标题在后
        if (isFillTitle && isDaoxu(cardStyle)) {
            fillTitle($, card, $parent, isFillTitle, cardStyle);
        }
    }

    // fill card 1-10 style
    public static int cardResid(MQManager $) {
        int styleIndex = ManagerFactory.instance($).createCardManager().getCardStyle();
        if (styleIndex == 1) return R.layout.view_card_1;
        if (styleIndex == 2) return R.layout.view_card_2;
        if (styleIndex == 3) return R.layout.view_card_3;
        if (styleIndex == 4) return R.layout.view_card_4;
        if (styleIndex == 5) return R.layout.view_card_5;
        if (styleIndex == 6) return R.layout.view_card_6;
        if (styleIndex == 7) return R.layout.view_card_7;
        if (styleIndex == 8) return R.layout.view_card_8;
        if (styleIndex == 9) return R.layout.view_card_9;
        if (styleIndex == 10) return R.layout.view_card_10;

        // Any stored style outside 1 to 10 falls back to the first layout.
        return R.layout.view_card_1;
    }

    /**
     * 排版歌词.歌词按照半角符号切割再逐条排序
     */
    public static void makeParagraphs(CardModel card) {
        // \p{Punct} matches only ASCII punctuation, so full-width marks stay inside paragraphs.
        // Each match becomes a comma and the text is split on commas, so "a.b!c" gives [a, b, c].
        // split drops trailing empty strings, but adjacent marks leave empty paragraphs between
        // them. The stored list is fixed-size.
        String content = card.getContent().replaceAll("\\p{Punct}", ",");
        card.setParagraphs(Arrays.asList(content.split(",")));
    }

    /**
     * Sizes the title the same way as a paragraph line for each style group, then sets a 4px left
     * margin for every style, so row styles end up with both a top and a left margin.
     */
    private static void fillTitle(MQManager $, CardModel card, MQElement $parent, boolean isFillTitle, int cardStyle) {
        Typeface typeface = ManagerFactory.instance($).createFontManager().getTypeface();

        MQElement $title = $.element(new TextView($.getContext()));
        if (cardStyle == 1 || cardStyle == 3 || cardStyle == 4 || cardStyle == 7 || cardStyle == 8 || cardStyle == 9 || cardStyle == 10) {
            //从右到左
            $title.toTextView().setEms(1);
            $title.textSize(20);
            $title.marginLeft($.px(4));
        } else if (cardStyle == 2 || cardStyle == 5 || cardStyle == 6) {
            //从左到右
            $title.textSize(20);
            $title.marginTop($.px(4));
            $title.gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        $title.textColor($.util().color().parse("#000"));
        $title.text(card.getTitle());
        $parent.add($title);
        $title.marginLeft($.px(4));
        if (typeface != null)
            $title.toTextView().setTypeface(typeface);//设置字体
    }

    /**
     * 保存图片
     **/
    public static String saveBitmap(Context context, Bitmap bitmap, String title) {
        String stringPath;
        // Only a brand string exactly equal to "Xiaomi" uses DCIM/Camera; every other device
        // writes directly under DCIM. title is the file name as given, with no extension added.
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            stringPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + title;
        } else {
            stringPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + title;
        }
        File file = new File(stringPath);
        // An existing file with the same name is deleted, so the new picture replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. The stream is flushed and closed, and the picture is registered,
            // only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                saved = true;
                // insertImage adds the written file to the media store under title; the file at
                // stringPath stays and is the path returned.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A picture that could not be written gives null, with no scan broadcast.
        if (!saved) {
            try {
                // After a failed compress or an exception the stream may still be open, so it is
                // closed here before returning null.
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + stringPath)));
        return stringPath;
    }


    /**
     * @param cardStyle 发布方向
     */
    private static boolean isDaoxu(int cardStyle) {
        //true:倒序 false:顺序
        if (cardStyle == 1) {
            // true means reversed order: styles 1, 3, 4 and 7 to 10.
            return true;
        } else if (cardStyle == 2) {
            return false;
        } else if (cardStyle == 3) {
            return true;
        } else if (cardStyle == 4) {
            return true;
        } else if (cardStyle == 5) {
            return false;
        } else if (cardStyle == 6) {
            return false;
        } else if (cardStyle == 7) {
            return true;
        } else if (cardStyle == 8) {
            return true;
        } else if (cardStyle == 9) {
            return true;
        } else if (cardStyle == 10) {
            return true;
        }


        // Any other value, including 0 and negatives, uses reading order.
        return false;
    }
}
