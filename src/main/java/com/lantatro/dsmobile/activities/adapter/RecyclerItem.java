/*
 * Holds one public name string, which the constructor sets and getName returns.
 */
package com.lantatro.dsmobile.activities.adapter;

/**
 * 리사이클러 뷰 항목
 */
public class RecyclerItem
{

    public String name;


    public RecyclerItem(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

}
