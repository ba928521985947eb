/*
 * Shows the font list: each row gets a name, a preview image, a size and download box, a mark on
 * the selected font, and a click that either selects the font or downloads it. Selection goes
 * through the app property manager, after which the whole list is redrawn and the optional
 * listener is told. Downloads run through FileDownloader. Its callbacks write progress, completion
 * and failure into the row only while the row's download box still carries the same font as its
 * tag, since rows are reused for other fonts while scrolling.
 */
package com.veldalin.yuwen.main.adapter;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.model.response.FontModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class FontAdapter extends MQRecyclerViewAdapter<FontAdapter.FontAdapterViewHolder, FontModel> {

    public static class FontAdapterViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.ll_download)
        ProElement llDownload;
        @MQBindElement(R.id.tv_download)
        ProElement tvDownload;
        @MQBindElement(R.id.tv_size)
        ProElement tvSize;
        @MQBindElement(R.id.iv_selected)
        ProElement ivSelected;
        @MQBindElement(R.id.ll_action)
        ProElement llAction;

        public FontAdapterViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * Optional; every call site checks it for null, so clicks work without a listener being set.
     */
    OnSelectFontListener onSelectFontListener;

    public void setOnSelectFontListener(OnSelectFontListener onSelectFontListener) {
        this.onSelectFontListener = onSelectFontListener;
    }

    public FontAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(final FontAdapterViewHolder holder, int position, final FontModel font) {
        holder.tvName.text(font.getName());

        holder.ivPic.loadImageFadeIn(font.getImage());
        // The holder remembers its font, so a download started from it only writes to it while it
        // still shows that font.
        holder.llDownload.tag(font);

        // A downloaded font hides the whole download box. Otherwise the size and the download
        // label are set again here, which also clears a percentage left in a reused row from
        // another font's download.
        if (font.isDownload()) {
            holder.llDownload.visible($.GONE);
        } else {
            holder.tvSize.text(font.getSize() + " Mb");
            holder.tvDownload.text("下载");
            holder.llDownload.visible($.VISIBLE);
        }

        // Both branches set visibility, so a reused row never keeps the mark from an earlier font.
        if (font.isSelected()) {
            holder.ivSelected.visible($.VISIBLE);
        } else {
            holder.ivSelected.visible($.GONE);
        }

        // The listener closes over this bind's font and holder, so it acts on the font the row
        // showed when it was bound.
        holder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Three cases. The default system font clears any stored font choice. A downloaded
                // font becomes the stored choice unless it is already selected, in which case the
                // click does nothing. Any other font asks for confirmation before downloading.
                // notifyDataSetChanged redraws every row so the selected mark moves to the new
                // font.
                if (font.isDefault() && font.isSystem()) {
                    ManagerFactory.instance($).createAppPropManager().removeFont();
                    notifyDataSetChanged();

                    if (onSelectFontListener != null) {
                        onSelectFontListener.OnSelect(font);
                    }
                } else if (font.isDownload()) {
                    if (!font.isSelected()) {
                        ManagerFactory.instance($).createAppPropManager().setFont(font);
                        notifyDataSetChanged();
                        if (onSelectFontListener != null) {
                            onSelectFontListener.OnSelect(font);
                        }
                    }
                } else {
                    // The second listener is the cancel action and does nothing.
                    $.confirm("字体文件大小" + font.getSize() + "Mb，确定要下载吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // A font already flagged as downloading only gets a toast, so
                            // confirming again does not start a second task.
                            if (font.isDownloading()) {
                                $.toast("下载中...");
                            } else {
                                // Downloads from the font's path URL into its full local file
                                // name; start() begins the task and the callbacks below report on
                                // it.
                                FileDownloader.getImpl().create(font.getPath())
                                        .setPath(font.getFullFileName())
                                        .setListener(new FileDownloadLargeFileListener() {
                                            @Override
                                            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                            }

                                            @Override
                                            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                                // Truncated percentage. For example, 1,500,000 of
                                                // 6,000,000 bytes shows 25%. An unknown total shows none.
                                                if (holder.llDownload.tag() == font && totalBytes > 0) {
                                                    holder.tvDownload.text(((int) (soFarBytes / (double) totalBytes * 100)) + "%");
                                                }
                                            }

                                            @Override
                                            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                            }

                                            // The toast shows whatever the row now displays, but
                                            // the row's views change only if it still holds this
                                            // font.
                                            @Override
                                            protected void completed(BaseDownloadTask task) {
                                                $.toast("下载完成");
                                                if (holder.llDownload.tag() == font) {
                                                    holder.tvDownload.text("下载");
                                                    holder.llDownload.visible($.GONE);
                                                }
                                            }

                                            // On failure the download box is shown again with its
                                            // label reset, so the user can tap the row to try
                                            // again.
                                            @Override
                                            protected void error(BaseDownloadTask task, Throwable e) {
                                                $.toast("下载失败");
                                                if (holder.llDownload.tag() == font) {
                                                    holder.tvDownload.text("下载");
                                                    holder.llDownload.visible($.VISIBLE);
                                                }
                                            }

                                            @Override
                                            protected void warn(BaseDownloadTask task) {

                                            }
                                        }).start();
                            }

                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_font_item;
    }

    /**
     * Called after a downloaded font becomes the stored choice, or after the default system font
     * clears the stored choice.
     */
    public interface OnSelectFontListener {
        void OnSelect(FontModel font);
    }
}
