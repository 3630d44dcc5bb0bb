/*
 * Holds template entries for a list or grid of document templates and binds each one to a card
 * view showing a thumbnail, a display name and, for templates whose name ends in "Blank", a
 * blank-document label instead of the name. Callers fill the adapter through addList and
 * clearList, and setCount decides how many leading positions get extra top padding. getView reuses
 * cards through a CardViewHolder kept in the view tag, so every per-item property is set again on
 * each bind. localizeFileName turns a template file name into its shown title, with a fixed table
 * of Chinese titles used only when B2BConfig.COMPANY is JISU.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.ArrayList;

import ui.CardViewHolder;

public class TemplateListAdapter extends BaseAdapter {
    public TemplateManager templateManager = null;
    public LayoutInflater inflater;
    /**
     * Both colors stay 0 if the adapter is built with a null context, because the resource lookup
     * below is skipped.
     */
    public int fileNameColor = 0;
    public int blankColor = 0;

    /**
     * Positions below this value get 14dp of top padding in getView; it starts at 0, so no item is
     * padded until setCount is called.
     */
    public int count;
    public Context context;

    /**
     * Only the values 2 and 5 change the inflated card, resizing it to the slide dimensions; any
     * other value keeps the sizes from the layout file.
     */
    public int layoutMode;

    public ArrayList<TemplateListItem> items = null;

    public TemplateListAdapter(Context context, int layoutMode) {
        this.inflater = LayoutInflater.from(context);
        this.templateManager = TemplateManager.getInstance(context);
        this.layoutMode = layoutMode;

        items = new ArrayList<TemplateListItem>();
        this.context = context;
        if(context != null) {
            fileNameColor = context.getResources().getColor(R.color.fm_template_file_name);
            blankColor = context.getResources().getColor(R.color.fm_template_file_blank);
        }
    }

    /**
     * Returns the name without its extension, except that a name made only of an extension comes
     * back unchanged and, under JISU, a listed file name comes back as its fixed Chinese title.
     */
    public final String localizeFileName(String filename) {
        String nameWithoutExtension = FileUtils.getFileNameWithoutExt(filename);
        if (nameWithoutExtension == null || nameWithoutExtension.length() == 0) {
            // if FileName is JUST extension (e.g., .docx), use original name.
            return filename;
        }

        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            // Matching uses the full file name with its extension and is case-sensitive, so
            // "Report.docx" and "Report.xlsx" both map to the same title, while a name not listed,
            // such as "Notes.docx", falls through to the result of getFileNameWithoutExt.
            switch (filename) {
                case "Letter.docx":
                    return "商务邮件";
                case "Recipe.docx":
                case "Recipe.pptx":
                    return "食谱";
                case "Resume.docx":
                    return "简历";
                case "Loan Calculator.xlsx":
                    return "分期偿还贷款计算器";
                case "Trip Itinerary.xlsx":
                    return "旅行行程";
                case "Invitation 1.docx":
                    return "邀请函1";
                case "Health.xlsx":
                    return "健身训练计划";
                case "Interior.pptx":
                    return "室内设计图";
                case "Budget planner 1.xlsx":
                    return "家庭收支清单";
                case "Album 2.pptx":
                    return "相册2";
                case "Business Plan.pptx":
                    return "商业计划书";
                case "Research paper.pptx":
                    return "科研报告";
                case "Chart.xlsx":
                    return "竞品对比";
                case "Travel Guide.pptx":
                    return "旅游指南";
                case "Baby care record.xlsx":
                    return "宝宝健康记录表";
                case "Chart style.pptx":
                    return "分析报告";
                case "Report.docx":
                case "Report.xlsx":
                    return "报告";
                case "Budget Planner 2.xlsx":
                    return "收支清单2";
                case "Wood.pptx":
                    return "木质感";
                case "Official document.docx":
                    return "商务往来邮件";
                case "Meeting announcement.xlsx":
                    return "会议公告";
                case "Budget Planner.xlsx":
                    return "收支清单";
                case "Break-even point.xlsx":
                    return "收支平衡点";
                case "Invitation 2.docx":
                    return "生日贺卡";
                case "Invitation 3.docx":
                    return "婚礼邀请函";
                case "Album 1.pptx":
                    return "相册1";
                case "Minutes.docx":
                    return "会议记录";
                case "News letter.docx":
                    return "公司介绍";
                case "Marketing.pptx":
                    return "品牌市场规划";
                case "Proposal.pptx":
                    return "方案介绍书";
                default:
                    break;
            }
        }
        return nameWithoutExtension;
    }

    public void addList(TemplateListItem item) {
        items.add(item);
    }

    public void clearList() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null, but an out-of-range position on a non-empty list still throws
        // IndexOutOfBoundsException from ArrayList.
        if(items.size() == 0) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is cleared and
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardViewHolder holder;

        // Resizing happens only when a card is first inflated; a recycled card keeps its earlier
        // sizing, which holds because layoutMode is fixed for the adapter's life.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_template_item, null);
            holder = new CardViewHolder();
            holder.container = (FrameLayout) convertView.findViewById(R.id.fm_template_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.fm_template_thumbnail);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.fm_template_blank);
            holder.titleText = (TextView) convertView.findViewById(R.id.fm_template_name);

            // PPT slides
            int slideWidth;

            if (layoutMode == 2 || layoutMode == 5) {
                // The slide width set on the container is also given to the title, and the title
                // is kept to a single line so that long names do not widen or heighten the slide
                // card.
                ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
                slideWidth = context.getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide);
                lp.width = slideWidth;
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide_height);

                holder.container.setLayoutParams(lp);
                lp = holder.titleText.getLayoutParams();
                lp.width = slideWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.titleText.setLayoutParams(lp);
                holder.titleText.setSingleLine(true);
            }

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        TemplateListItem item = (TemplateListItem)items.get(position);
        // Stores the bound item under the tag_file_item key, apart from the untyped tag that holds
        // the view holder set above.
        convertView.setTag(R.integer.tag_file_item, item);

        // Colors, text, visibility and padding are all set on every bind, because a recycled card
        // still carries the values from the item it showed before.
        holder.subtitleText.setTextColor(blankColor);
        holder.titleText.setTextColor(fileNameColor);
        // The thumbnail is a resource id that TemplateManager looks up by the item's path and name
        // joined with "/".
        holder.icon.setImageResource(templateManager.getTemplateThumb(item.path + "/" + item.name));

        // A name ending in "Blank" shows an empty title and the fm_msg_blank subtitle; any other
        // name shows its localized title and hides the subtitle.
        if (item.name.endsWith("Blank") == false) {
            holder.titleText.setText(localizeFileName(item.name));
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText("");
            holder.subtitleText.setText(R.string.fm_msg_blank);
            holder.subtitleText.setVisibility(View.VISIBLE);
        }

        holder.icon.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);

        // With count set to 3, positions 0 to 2 get 14dp top padding and position 3 onward gets
        // none; the else branch clears padding left on a recycled card.
        if (position < count) {
            convertView.setPadding(0, Utils.dipToPixel(this.context, 14.0f), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
