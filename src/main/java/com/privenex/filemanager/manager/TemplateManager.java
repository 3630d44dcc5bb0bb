/*
 * Maps bundled template asset paths to thumbnail drawable ids, and lists the template files found
 * under the asset folders "docx/eng", "xlsx/eng" and "pptx/eng". getInstance builds one instance
 * lazily with double-checked locking. Its constructor fills the thumbnail map first and then reads
 * the asset lists. All lookup data lives in static fields, so every instance reads the same map
 * and arrays, and constructing another instance replaces them.
 */
package com.privenex.filemanager.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;

import java.io.IOException;
import java.util.HashMap;

public class TemplateManager {

    /**
     * The Blank entries of documents and spreadsheets share this drawable, while presentations use
     * the separate one below.
     */
    public static final int    THUMBNAIL_BLANK     = R.drawable.fm_template_blank;
    public static final int    THUMBNAIL_BLANK_PPT     = R.drawable.fm_template_pptx_blank;
    
    public static final int    THUMBNAIL_DOCX_01   = R.drawable.fm_template_docx_01;
    public static final int    THUMBNAIL_DOCX_02   = R.drawable.fm_template_docx_02;
    public static final int    THUMBNAIL_DOCX_03   = R.drawable.fm_template_docx_03;
    public static final int    THUMBNAIL_DOCX_04   = R.drawable.fm_template_docx_04;
    public static final int    THUMBNAIL_DOCX_05   = R.drawable.fm_template_docx_05;
    public static final int    THUMBNAIL_DOCX_06   = R.drawable.fm_template_docx_06;
    public static final int    THUMBNAIL_DOCX_07   = R.drawable.fm_template_docx_07;
    
    public static final int    THUMBNAIL_XLSX_01   = R.drawable.fm_template_xlsx_01;
    public static final int    THUMBNAIL_XLSX_02   = R.drawable.fm_template_xlsx_02;
    public static final int    THUMBNAIL_XLSX_03   = R.drawable.fm_template_xlsx_03;
    public static final int    THUMBNAIL_XLSX_04   = R.drawable.fm_template_xlsx_04;
    public static final int    THUMBNAIL_XLSX_05   = R.drawable.fm_template_xlsx_05;
    public static final int    THUMBNAIL_XLSX_06   = R.drawable.fm_template_xlsx_06;
    public static final int    THUMBNAIL_XLSX_07   = R.drawable.fm_template_xlsx_07;
    
    public static final int    THUMBNAIL_PPTX_01   = R.drawable.fm_template_pptx_01;
    public static final int    THUMBNAIL_PPTX_02   = R.drawable.fm_template_pptx_02;
    public static final int    THUMBNAIL_PPTX_03   = R.drawable.fm_template_pptx_03;
    public static final int    THUMBNAIL_PPTX_04   = R.drawable.fm_template_pptx_04;
    public static final int    THUMBNAIL_PPTX_05   = R.drawable.fm_template_pptx_05;
    public static final int    THUMBNAIL_PPTX_06   = R.drawable.fm_template_pptx_06;
    public static final int    THUMBNAIL_PPTX_07   = R.drawable.fm_template_pptx_07;
    
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public volatile static TemplateManager instance;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static TemplateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) instance = new TemplateManager(context);
            }
        }
        return instance;
    }

    /**
     * Only the three exact folder strings are recognised, and any other value gives null. Each
     * array is whatever AssetManager.list returned: entry names rather than full paths, or null if
     * it was never assigned.
     */
    public String[] getTemplateList(String odfPath) {
        if (odfPath.equals("docx/eng")) {
            return docxTemplates;
        } else if (odfPath.equals("xlsx/eng")) {
            return xlsxTemplates;
        } else if (odfPath.equals("pptx/eng")) {
            return pptxTemplates;
        }
        return null;
    }
    
    /**
     * Keys are full asset paths such as "docx/eng/Letter.docx" or "docx/Blank". A path with no
     * entry gets null from the map, and unboxing that to int throws NullPointerException, so call
     * isTemplate first when the path may not be a template.
     */
    public int getTemplateThumb(String filePath) {
        return thumbnails.get(filePath);
    }
    
    public boolean isTemplate(String filePath) {
        if(thumbnails.get(filePath) != null)
            return true;
        else
            return false;
    }

    public static String[] docxTemplates;
    public static String[] xlsxTemplates;
    public static String[] pptxTemplates;
    public static HashMap<String, Integer> thumbnails;

    /**
     * The map must exist before registerThumbnails runs, because that method writes straight into
     * the static field.
     */
    public TemplateManager(Context context) {
        thumbnails = new HashMap<String, Integer>();
        registerThumbnails(context);
        loadTemplateLists(context);
    }

    /**
     * The three lists are read in order inside one try. An IOException on one folder leaves that
     * folder and the later ones at their previous values (null on first use), while earlier
     * folders keep their new arrays.
     */
    public static void loadTemplateLists(Context context) {
        AssetManager am = context.getResources().getAssets();
        try {
            docxTemplates = am.list("docx/eng");
            xlsxTemplates = am.list("xlsx/eng");
            pptxTemplates = am.list("pptx/eng");
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    /**
     * Keys are paths relative to the asset root; the Blank keys have no extension and sit outside
     * the eng folders. Drawable numbers do not follow the order of the puts: Budget Planner gets
     * XLSX_02 and Break-even point gets XLSX_01.
     */
    public static void registerThumbnails(Context context) {
        thumbnails.put("docx/Blank", THUMBNAIL_BLANK);
        thumbnails.put("docx/eng/Letter.docx", THUMBNAIL_DOCX_01);
        thumbnails.put("docx/eng/Minutes.docx", THUMBNAIL_DOCX_02);
        thumbnails.put("docx/eng/Recipe.docx", THUMBNAIL_DOCX_03);
        thumbnails.put("docx/eng/Report.docx", THUMBNAIL_DOCX_04);
        thumbnails.put("docx/eng/Official document.docx", THUMBNAIL_DOCX_05);
        thumbnails.put("docx/eng/News letter.docx", THUMBNAIL_DOCX_06);
        thumbnails.put("docx/eng/Resume.docx", THUMBNAIL_DOCX_07);
        
        thumbnails.put("xlsx/Blank", THUMBNAIL_BLANK);
        thumbnails.put("xlsx/eng/Budget Planner.xlsx", THUMBNAIL_XLSX_02);
        thumbnails.put("xlsx/eng/Break-even point.xlsx", THUMBNAIL_XLSX_01);
        thumbnails.put("xlsx/eng/Chart.xlsx", THUMBNAIL_XLSX_03);
        thumbnails.put("xlsx/eng/Loan Calculator.xlsx", THUMBNAIL_XLSX_04);
        thumbnails.put("xlsx/eng/Meeting announcement.xlsx", THUMBNAIL_XLSX_05);
        thumbnails.put("xlsx/eng/Report.xlsx", THUMBNAIL_XLSX_06);
        thumbnails.put("xlsx/eng/Trip Itinerary.xlsx", THUMBNAIL_XLSX_07);
        
        thumbnails.put("pptx/Blank", THUMBNAIL_BLANK_PPT);
        thumbnails.put("pptx/eng/Interior.pptx", THUMBNAIL_PPTX_01);
        thumbnails.put("pptx/eng/Recipe.pptx", THUMBNAIL_PPTX_02);
        thumbnails.put("pptx/eng/Business Plan.pptx", THUMBNAIL_PPTX_03);
        thumbnails.put("pptx/eng/Chart style.pptx", THUMBNAIL_PPTX_04);
        thumbnails.put("pptx/eng/Research paper.pptx", THUMBNAIL_PPTX_05);
        thumbnails.put("pptx/eng/Proposal.pptx", THUMBNAIL_PPTX_06);
        thumbnails.put("pptx/eng/Marketing.pptx", THUMBNAIL_PPTX_07);
    }
}
