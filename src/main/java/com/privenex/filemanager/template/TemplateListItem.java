package com.privenex.filemanager.template;

/**
 * One template of the template grid: its asset folder (such as "docx/eng") and file name.
 */
public class TemplateListItem {
    public String path;
    public String name;
}
