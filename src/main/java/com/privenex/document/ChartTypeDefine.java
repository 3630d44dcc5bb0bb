package com.privenex.document;

/**
 * Holder for the chart type enumeration. Each constant's own comment gives the chart it names.
 */
public class ChartTypeDefine {
    /**
     * Declaration order fixes each constant's ordinal(). Inserting or removing an entry anywhere
     * but the end shifts every later ordinal. Anything that stores or exchanges these values by
     * position would then read a different chart type.
     */
    public enum ChartTypeList {
        /**
         * None takes ordinal 0, so the real chart types start at 1 (Verticalbar is 1,
         * Stacked_Verticalbar is 2).
         */
        None,
        /** vert clustered column */
        Verticalbar,
        /** vert stacked column */
        Stacked_Verticalbar,
        /** vert 100% stacked column */
        Percent_Stacked_Verticalbar,
        /** vert 3-dimensional clustered column */
        Verticalbar_3d,
        /** vert stacked 3-dimensional column */
        Stacked_Verticalbar_3d,
        /** vert 100% stacked 3-dimensional column */
        Percent_Stacked_Verticalbar_3d,
        /** vert 3-dimensional column */
        Column_3d,
        /** horz clustered bar */
        Horizontalbar,
        /** horz stacked bar */
        Stacked_Horizontalbar,
        /** horz 100% stacked bar */
        Percent_Stacked_Horizontalbar,
        /** horz 3-dimensional clustered bar */
        Horizontalbar_3d,
        /** horz stacked 3-dimensional bar */
        Stacked_Horizontalbar_3d,
        /** horz 100% stacked 3-dimensional bar */
        Percent_Stacked_Horizontalbar_3d,
        /** area */
        Area,
        /** stacked area */
        Stacked_Area,
        /** 100% stacked area */
        Percent_Stacked_Area,
        /** 3-dimensional area */
        Area_3d,
        /** stacked 3-dimensional area */
        Stacked_Area_3d,
        /** 100% stacked 3-dimensional area */
        Percent_Stacked_Area_3d,
        /** pie chart with single or multiple pies */
        Pie,
        /** pie of pie chart */
        Pie_Of_Pie,
        /** bar of pie chart */
        Bar_Of_Pie,
        /** 3-dimensional pie chart */
        Pie_3d,
        /** doughnut chart */
        Doughnut,
        /** scatter chart with various scatter chart settings */
        Scatter,
        /** smooth line scatter chart containing markers */
        Smooth_Line_Marker_Scatter,
        /** smooth line scatter chart without any markers */
        Smooth_Line_Scatter,
        /** straight line graph that contains markers */
        Straight_Line_Marker_Scatter,
        /** straight line graph without any markers */
        Straight_Line_Scatter,
        /** bubble chart */
        Bubble,
        /** 3-dimensional bubble chart */
        Bubble_3d,
        /** high low close stock chart */
        Hle_Stock,
        /** open high low close stock chart */
        Mhle_Stock,
        /** volume high low close stock chart */
        Vhle_Stock,
        /** volume open high low close stock chart */
        VMhle_Stock,
        /** 3-dimensional surface chart */
        Surface,
        /** 3-dimensional wireframe surface chart */
        Wire_Surface,
        /** 2-dimensional contour surface chart */
        Contour_Surface,
        /** 2-dimensional wireframe contour surface chart */
        Wire_Contour_Surface,
        /** radar chart */
        Radar,
        /** markers on radar chart */
        Marker_Radar,
        /** filled radar chart */
        Filled_Radar,
        /** line chart */
        Line,
        /** stacked line chart */
        Stacked_Line,
        /** 100% stacked line chart */
        Percent_Line,
        /** line chart with markers*/
        Marker_Line,
        /** stacked line chart with markers*/
        Stacked_Marker_Line,
        /** 100% stacked line chart with markers*/
        Percent_Marker_Line,
        /** 3-dimensional line chart */
        Line_3d
    }
}
