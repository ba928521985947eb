/*
 * Shows and changes display settings: the current font, the font size and the cache size, with an
 * action to clear the cache. onInit fills the three labels from the font manager, the app property
 * manager and the cache utility, then attaches one click handler to each of the font, font-size
 * and clear rows. Handlers write through managers obtained from ManagerFactory each time and fire
 * named events so font views can refresh.
 */
package com.veldalin.yuwen.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.dialog.SelectFontDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.FontModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class SettingActivity extends BaseMainActivity {


    @MQBindElement(R.id.tv_font_size)
    ProElement tvFontSize;
    @MQBindElement(R.id.ll_font)
    ProElement llFont;
    @MQBindElement(R.id.ll_font_size)
    ProElement llFontSize;
    @MQBindElement(R.id.ll_clear)
    ProElement llClear;
    @MQBindElement(R.id.tv_cache_size)
    ProElement tvCacheSize;
    @MQBindElement(R.id.tv_font)
    ProElement tvFont;

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInit() {
        showNavBar("设置", true);

        // The cache size text comes from the cache utility and is recomputed after clearing.
        tvCacheSize.text($.util().cache().getTotalCacheSize($.getContext()));
        FontModel currentFont = ManagerFactory.instance($).createFontManager().getCurrentFont();
        // With no current font the label shows the default-font text instead of a name.
        if (currentFont == null) {
            tvFont.text("默认字体");
        } else {
            tvFont.text(currentFont.getName());
        }
        tvFontSize.text(ManagerFactory.instance($).createAppPropManager().getFontSize() + "");
        llFont.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SelectFontDialog dialog = new SelectFontDialog($.getContext());
                dialog.setOnSelectFontListener(new SelectFontDialog.OnSelectFontListener() {
                    @Override
                    public void OnSelect(FontModel fontModel) {
                        // A null selection leaves the label unchanged.
                        if (null != fontModel) {

                            tvFont.text(fontModel.getName());
                        }
                    }
                });
                dialog.show();
            }
        });
        llFontSize.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                builder.setTitle("选择字号");
                // The dialog reports the tapped index, which picks the string to parse; index 2
                // stores 16.
                final String[] fontsizes = new String[]{"12", "14", "16", "18", "20", "22"};
                builder.setItems(fontsizes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ManagerFactory.instance($).createAppPropManager().setFontSize(Integer.parseInt(fontsizes[which]));
                        // The label is refreshed by reading the size back from the manager, not
                        // from the tapped string.
                        tvFontSize.text(ManagerFactory.instance($).createAppPropManager().getFontSize() + "");

                        $.fireEvent("updatefontdetail");
                        $.fireEvent("updatefontlist");
                    }
                });
                builder.show();

            }
        });
        llClear.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The confirm callback resets the font label, clears every cache, shows the
                // recomputed size, removes the stored font and fires four update events; the
                // cancel callback does nothing.
                $.confirm("清理后缓存的图片字体将被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                                tvFont.text("默认字体");
                                $.util().cache().clearAllCache($.getContext());
                                tvCacheSize.text($.util().cache().getTotalCacheSize($.getContext()));
                                ManagerFactory.instance($).createAppPropManager().removeFont();

                                // This handler fires four font events, while the font-size handler
                                // fires only the detail and list ones.
                                $.fireEvent("updatefont");
                                $.fireEvent("updatefontdetail");

                                $.fireEvent("updatefontlist");
                                $.fireEvent("updatefontcategory");
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        }
                );
            }
        });
    }

    /**
     * Both open methods start this screen the same way through the current BaseActivity.
     */
    public static void open(MQManager $) {

        $.getActivity(BaseActivity.class).startActivityAnimate(SettingActivity.class);
    }

    public static void openForNoStatusBar(MQManager $) {

        $.getActivity(BaseActivity.class).startActivityAnimate(SettingActivity.class);
    }

}
