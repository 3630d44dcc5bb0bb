/*
 * Keeps a fixed table that links the UI chart type enum to numeric codes (main type, sub type, bar
 * type and 3D flag), and builds sample chart data for a chosen type. The constructor fills two
 * arrays over the same 35 enum values: chartInfos holds the code records, and chartTypes orders
 * the enum values so that a position acts as a UI index. Callers get the shared table from
 * getInstance. They convert between UI index, enum value and codes with getUiChartIndex,
 * getWordSlideUiIndex, getChartInfo and findChartTypeInfo. getChartTypeData wraps an enum value in
 * a ChartTypeData, whose string arrays are filled as soon as it is built.
 */
package com.privenex.document;

import android.app.Activity;

import com.privenex.document.ChartTypeDefine.ChartTypeList;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;

/**
 * Implementing the engine constant interfaces brings their constants into scope without
 * qualification; the table below still spells its codes as literal numbers.
 */
public class ChartTypeInformation implements EvEditConstants.EV_CHART_TYPE,	EvEditConstants.EV_CHART_BAR_TYPE, EvEditConstants.EV_CHART_SERIES,
														EvEditConstants.EV_SHEERT_CHART_DIMENSIONS, EvEditConstants.EV_CHART_LEGEND, EvEditConstants.EV_SHEET_CHART_AXIS,
														EvEditConstants.EV_COLUMN_SUB_CHART_TYPE, EvEditConstants.EV_BAR_SUB_CHART_TYPE, EvEditConstants.EV_PIE_SUB_CHART_TYPE,
														EvEditConstants.EV_AREA_SUB_CHART_TYPE, EvEditConstants.EV_LINE_SUB_CHART_TYPE, EvEditConstants.EV_SCATTER_SUB_CHART_TYPE,
														EvEditConstants.EV_RADAR_SUB_CHART_TYPE, EvEditConstants.EV_DOUGHNUT_SUB_CHART_TYPE, EvEditConstants.EV_BUBBLE_SUB_CHART_TYPE,
														EvEditConstants.EV_SURFACE_SUB_CHART_TYPE, EvEditConstants.EV_STOCK_SUB_CHART_TYPE
{
	/**
	 * Code records searched linearly by every lookup; their order matters only for which match is
	 * found first, and no two entries share a main and sub type pair.
	 */
	public final CHART_TYPE_INFO[] chartInfos;
	/**
	 * UI ordering of chart types: the position of an enum value here is the index that
	 * getUiChartIndex returns and getWordSlideUiIndex accepts.
	 */
	public final ChartTypeList[] chartTypes;
	/**
	 * Shared table, created lazily by getInstance and reused after that.
	 */
	public static ChartTypeInformation instance = null;

	/**
	 * Builds every record first and then places them in the arrays, so each enum value is given
	 * its codes exactly once.
	 */
	public ChartTypeInformation()
	{
		// arguments: main type, sub type, bar type, [3D flag,] UI chart type
		CHART_TYPE_INFO infoVerticalBar								= new CHART_TYPE_INFO(0	, 1	, 0	, ChartTypeList.Verticalbar							);
		CHART_TYPE_INFO infoStackedVerticalBar						= new CHART_TYPE_INFO(0	, 2	, 1	, ChartTypeList.Stacked_Verticalbar					);
		CHART_TYPE_INFO infoPercentStackedVerticalBar				= new CHART_TYPE_INFO(0	, 3	, 2	, ChartTypeList.Percent_Stacked_Verticalbar			);

		// The five-argument form sets the 3D flag explicitly to 1; the four-argument rows above
		// get 0 from the delegating constructor.
		CHART_TYPE_INFO infoVerticalBar3D							= new CHART_TYPE_INFO(0	, 4	, 0	, 1	, ChartTypeList.Verticalbar_3d						);
		CHART_TYPE_INFO infoStackedVerticalBar3D					= new CHART_TYPE_INFO(0	, 5	, 1	, 1	, ChartTypeList.Stacked_Verticalbar_3d				);
		CHART_TYPE_INFO infoPercentStackedVerticalBar3D				= new CHART_TYPE_INFO(0	, 6	, 2	, 1	, ChartTypeList.Percent_Stacked_Verticalbar_3d		);

		CHART_TYPE_INFO infoColumn3D								= new CHART_TYPE_INFO(0	, 7	, 3	, 1	, ChartTypeList.Column_3d							);

		CHART_TYPE_INFO infoHorizontalBar							= new CHART_TYPE_INFO(1	, 1	, 0	, ChartTypeList.Horizontalbar						);
		CHART_TYPE_INFO infoStackedHorizontalBar					= new CHART_TYPE_INFO(1	, 2	, 1	, ChartTypeList.Stacked_Horizontalbar				);
		CHART_TYPE_INFO infoPercentStackedHorizontalBar				= new CHART_TYPE_INFO(1	, 3	, 2	, ChartTypeList.Percent_Stacked_Horizontalbar		);

		CHART_TYPE_INFO infoHorizontalBar3D							= new CHART_TYPE_INFO(1	, 4	, 0	, 1	, ChartTypeList.Horizontalbar_3d					);
		CHART_TYPE_INFO infoStackedHorizontalBar3D					= new CHART_TYPE_INFO(1	, 5	, 1	, 1	, ChartTypeList.Stacked_Horizontalbar_3d			);
		CHART_TYPE_INFO infoPercentStackedHorizontalBar3D			= new CHART_TYPE_INFO(1	, 6	, 2	, 1	, ChartTypeList.Percent_Stacked_Horizontalbar_3d	);

		CHART_TYPE_INFO infoArea									= new CHART_TYPE_INFO(5	, 1	, 3	, ChartTypeList.Area								);
		CHART_TYPE_INFO infoStackedArea								= new CHART_TYPE_INFO(5	, 2	, 1	, ChartTypeList.Stacked_Area						);

		CHART_TYPE_INFO infoArea3D									= new CHART_TYPE_INFO(5	, 4	, 3	, 1	, ChartTypeList.Area_3d								);
		CHART_TYPE_INFO infoStackedArea3D							= new CHART_TYPE_INFO(5	, 5	, 1	, 1	, ChartTypeList.Stacked_Area_3d						);

		CHART_TYPE_INFO infoPie										= new CHART_TYPE_INFO(2	, 1	, 3	, ChartTypeList.Pie									);
		CHART_TYPE_INFO infoPie3D									= new CHART_TYPE_INFO(2	, 2	, 3	, 1	, ChartTypeList.Pie_3d								);

		CHART_TYPE_INFO infoDoughnut								= new CHART_TYPE_INFO(6	, 1	, 3	, ChartTypeList.Doughnut							);
		CHART_TYPE_INFO infoScatter									= new CHART_TYPE_INFO(4	, 1	, 3	, ChartTypeList.Scatter								);

		CHART_TYPE_INFO infoMhleStock								= new CHART_TYPE_INFO(12	, 2	, 3	, ChartTypeList.Mhle_Stock							);
		CHART_TYPE_INFO infoVhleStock								= new CHART_TYPE_INFO(12	, 3	, 3	, ChartTypeList.Vhle_Stock							);
		CHART_TYPE_INFO infoVMhleStock								= new CHART_TYPE_INFO(12	, 4	, 3	, ChartTypeList.VMhle_Stock							);

		CHART_TYPE_INFO infoSurface									= new CHART_TYPE_INFO(8	, 1	, 3	, 1	, ChartTypeList.Surface								);
		CHART_TYPE_INFO infoWireSurface								= new CHART_TYPE_INFO(8	, 2	, 3	, 1	, ChartTypeList.Wire_Surface						);
		// Contour surfaces use the four-argument form and so carry flag 0, while Surface and
		// Wire_Surface carry 1; a four-code lookup must pass the matching flag.
		CHART_TYPE_INFO infoContourSurface							= new CHART_TYPE_INFO(8	, 3	, 3	, ChartTypeList.Contour_Surface						);
		CHART_TYPE_INFO infoWireContourSurface						= new CHART_TYPE_INFO(8	, 4	, 3	, ChartTypeList.Wire_Contour_Surface				);

		CHART_TYPE_INFO infoRadar									= new CHART_TYPE_INFO(7	, 1	, 3	, ChartTypeList.Radar								);
		CHART_TYPE_INFO infoMarkerRadar								= new CHART_TYPE_INFO(7	, 2	, 3	, ChartTypeList.Marker_Radar						);
		CHART_TYPE_INFO infoFilledRadar								= new CHART_TYPE_INFO(7	, 3	, 3	, ChartTypeList.Filled_Radar						);

		// The line group has sub types 2, 4, 5 and 7 only, so findChartTypeInfo(3, 1) finds no
		// record and returns null.
		CHART_TYPE_INFO infoStackedLine								= new CHART_TYPE_INFO(3	, 2	, 1	, ChartTypeList.Stacked_Line						);
		CHART_TYPE_INFO infoMarkerLine								= new CHART_TYPE_INFO(3	, 4	, 0	, ChartTypeList.Marker_Line							);
		CHART_TYPE_INFO infoStackedMarkerLine						= new CHART_TYPE_INFO(3	, 5	, 1	, ChartTypeList.Stacked_Marker_Line					);
		CHART_TYPE_INFO infoLine3D									= new CHART_TYPE_INFO(3	, 7	, 0	, 1	, ChartTypeList.Line_3d								);

		chartInfos	= new CHART_TYPE_INFO[]
        {
        	infoVerticalBar,				infoStackedVerticalBar,				infoPercentStackedVerticalBar,
        	infoVerticalBar3D,				infoStackedVerticalBar3D,			infoPercentStackedVerticalBar3D,
        	infoColumn3D,
        	infoHorizontalBar,				infoStackedHorizontalBar,			infoPercentStackedHorizontalBar,
        	infoHorizontalBar3D,			infoStackedHorizontalBar3D,			infoPercentStackedHorizontalBar3D,
        	infoArea,						infoStackedArea,
        	infoArea3D,						infoStackedArea3D,
        	infoPie,						infoPie3D,
        	infoDoughnut,
        	infoScatter,
        	infoMhleStock,					infoVhleStock,						infoVMhleStock,
        	infoSurface,					infoWireSurface,					infoContourSurface, 		infoWireContourSurface,
        	infoRadar,						infoMarkerRadar,					infoFilledRadar,
			infoStackedLine,				infoMarkerLine,						infoStackedMarkerLine,		infoLine3D
		};

		// Holds the same enum values as chartInfos, but near the end Marker_Line comes before
		// Stacked_Line here, so index i does not name the same type in both arrays; conversions
		// between them go through the enum value, not the position.
		chartTypes	= new ChartTypeList[]
				{
        	ChartTypeList.Verticalbar,					ChartTypeList.Stacked_Verticalbar,				ChartTypeList.Percent_Stacked_Verticalbar,
        	ChartTypeList.Verticalbar_3d,				ChartTypeList.Stacked_Verticalbar_3d,			ChartTypeList.Percent_Stacked_Verticalbar_3d,
        	ChartTypeList.Column_3d,
        	ChartTypeList.Horizontalbar,				ChartTypeList.Stacked_Horizontalbar,			ChartTypeList.Percent_Stacked_Horizontalbar,
        	ChartTypeList.Horizontalbar_3d,				ChartTypeList.Stacked_Horizontalbar_3d,			ChartTypeList.Percent_Stacked_Horizontalbar_3d,
        	ChartTypeList.Area,							ChartTypeList.Stacked_Area,
        	ChartTypeList.Area_3d,						ChartTypeList.Stacked_Area_3d,
        	ChartTypeList.Pie,							ChartTypeList.Pie_3d,
        	ChartTypeList.Doughnut,
        	ChartTypeList.Scatter,
        	ChartTypeList.Mhle_Stock,					ChartTypeList.Vhle_Stock,						ChartTypeList.VMhle_Stock,
        	ChartTypeList.Surface,						ChartTypeList.Wire_Surface,						ChartTypeList.Contour_Surface, 		ChartTypeList.Wire_Contour_Surface,
        	ChartTypeList.Radar,						ChartTypeList.Marker_Radar,
        	ChartTypeList.Filled_Radar,					ChartTypeList.Marker_Line,						ChartTypeList.Stacked_Line,
        	ChartTypeList.Stacked_Marker_Line,			ChartTypeList.Line_3d
        			};
	}

	/**
	 * Returns the one table, constructing it on the first call; later calls return the same object
	 * and its arrays.
	 */
	public static ChartTypeInformation getInstance()
	{
		if( instance == null )
		{
			instance = new ChartTypeInformation();
		}

		return instance;
	}

	/**
	 * Matches on main and sub type only, ignoring bar type and 3D flag. Example: (2, 2) returns
	 * the Pie_3d record, and (3, 1) returns null. Because each pair is unique in the table, at
	 * most one record can match.
	 */
	public CHART_TYPE_INFO findChartTypeInfo(int nMainType, int nSubType)
	{
		for( CHART_TYPE_INFO item : chartInfos )
		{
			if( item.nMainType == nMainType )
			{
				if( item.nSubType == nSubType )
				{
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * Requires all four codes to match. Example: (2, 2, 3, 1) returns the Pie_3d record, but (2,
	 * 2, 3, 0) returns null because that record was built with flag 1.
	 */
	public CHART_TYPE_INFO findChartTypeInfo(int nMainType, int nSubType, int nBarType, int is3D)
	{
		for( CHART_TYPE_INFO item : chartInfos )
		{
			if( item.nMainType == nMainType )
			{
				if( item.nSubType == nSubType )
				{
					if( item.nBarType == nBarType )
					{
						if( item.b3D == is3D )
						{
							return item;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Record of engine codes for one UI chart type. It is an inner class, so each instance belongs
	 * to a ChartTypeInformation; its fields are public and can be changed after construction.
	 */
	public final class CHART_TYPE_INFO
	{
		public int				nMainType;
		public int				nSubType;
		public int				nBarType;
		public int 				b3D;
		public ChartTypeList	mType;

		/**
		 * Non-3D form: delegates with a 3D flag of 0.
		 */
		public CHART_TYPE_INFO( int nMainType, int nSubType, int nBarType, ChartTypeList chartType )
		{
			this(nMainType, nSubType, nBarType, 0, chartType);
		}
		public CHART_TYPE_INFO(int nMainType, int nSubType, int nBarType, int b3D, ChartTypeList mType)
		{
			this.nMainType = nMainType;
			this.nSubType = nSubType;
			this.nBarType = nBarType;
			this.b3D = b3D;
			this.mType = mType;
		}
	}

	/**
	 * Returns a new ChartTypeData on each call; the activity is used right away to read string
	 * resources, except for types the switch does not handle.
	 */
	public ChartTypeData getChartTypeData(Activity a, ChartTypeList type)
	{
		return new ChartTypeData(a, type);
	}

	/**
	 * Linear scan of chartTypes. Returns -1 for enum values the UI list leaves out, such as Line
	 * or Bubble; for example, Verticalbar gives 0 and Line_3d gives 34.
	 */
	public int getUiChartIndex( ChartTypeList nValue )
	{
		for( int i = 0; i < chartTypes.length; i++ )
		{
			if( chartTypes[i] == nValue )
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Sample data for previewing a chart type: values and labels held as strings, chosen by
	 * chartType when the object is built.
	 */
	public class ChartTypeData
	{

		/**
		 * Sample values as strings, produced by Float.toString (4.3f becomes "4.3"). In every
		 * handled case the count equals series names times item names, for example 12 = 3 × 4 for
		 * bars.
		 */
		public String[]	szSerialDataArray;
		/**
		 * Series labels.
		 */
		public String[]	szSerialNameArray;
		/**
		 * Category or x-axis labels.
		 */
		public String[]	szItemNameArray;

		public ChartTypeList	chartType;
		/**
		 * Sizes of the label arrays for the bar, line and surface group; they are read only when
		 * initChartData runs, so a change takes effect on the next call.
		 */
		public int				serialNameCount = 3;
		public int				itemNameCount = 4;
		/**
		 * Field initializers run before the constructor body, so these id arrays are ready when
		 * the constructor calls initChartData.
		 */
		public int				pieItemNameIds[] =
		{
				R.string.string_chart_data_pie_item1,
				R.string.string_chart_data_pie_item2,
				R.string.string_chart_data_pie_item3,
				R.string.string_chart_data_pie_item4
		};
		/**
		 * Series count for the area and radar group: 2 series × 5 date labels gives the 10 sample
		 * values.
		 */
		public int				areaSerialNameCount	= 2;
		/**
		 * Series label ids for bubble charts, giving two series over the three x labels.
		 */
		public int				scatterSerialNameIds[] =
		{
				R.string.string_chart_data_scatter_column1,
				R.string.dm_size
		};

		/**
		 * Label ids for the Hle stock case: 3 series × 5 dates gives its 15 values.
		 */
		public int				hleStockNameIds[] =
		{
				R.string.string_chart_data_vmhle_stock_column3,
				R.string.string_chart_data_vmhle_stock_column4,
				R.string.string_chart_data_vmhle_stock_column5
		};
		/**
		 * Label ids for Mhle stock: 4 series × 5 dates gives 20 values.
		 */
		public int				mhleStockNameIds[] =
		{
				R.string.cm_btn_open,
				R.string.string_chart_data_vmhle_stock_column3,
				R.string.string_chart_data_vmhle_stock_column4,
				R.string.string_chart_data_vmhle_stock_column5
		};
		/**
		 * Label ids for Vhle stock: 4 series × 5 dates gives 20 values.
		 */
		public int				vhleStockNameIds[] =
		{
				R.string.string_chart_data_vmhle_stock_column1,
				R.string.string_chart_data_vmhle_stock_column3,
				R.string.string_chart_data_vmhle_stock_column4,
				R.string.string_chart_data_vmhle_stock_column5
		};
		/**
		 * Label ids for VMhle stock: 5 series × 5 dates gives 25 values.
		 */
		public int				vmhleStockNameIds[] =
		{
				R.string.string_chart_data_vmhle_stock_column1,
				R.string.cm_btn_open,
				R.string.string_chart_data_vmhle_stock_column3,
				R.string.string_chart_data_vmhle_stock_column4,
				R.string.string_chart_data_vmhle_stock_column5
		};

		public Activity activity;

		/**
		 * Keeps the activity for resource lookups and fills the arrays at once, so the fields are
		 * ready as soon as the object exists.
		 */
		public ChartTypeData(Activity a, ChartTypeList type)
		{
			this.activity = a;
			this.chartType = type;
			initChartData();
		}

		/**
		 * Replaces all three arrays according to chartType. Any type without a case leaves them as
		 * they were (null for a new object). Every handled case reads resources through activity,
		 * so activity must be non-null for those cases.
		 */
		public void initChartData()
		{
			switch( chartType )
			{
				case Verticalbar:
				case Stacked_Verticalbar:
				case Percent_Stacked_Verticalbar:
				case Verticalbar_3d:
				case Stacked_Verticalbar_3d:
				case Percent_Stacked_Verticalbar_3d:
				case Column_3d:
				case Horizontalbar:
				case Stacked_Horizontalbar:
				case Percent_Stacked_Horizontalbar:
				case Horizontalbar_3d:
				case Stacked_Horizontalbar_3d:
				case Percent_Stacked_Horizontalbar_3d:
				case Line:
				case Stacked_Line:
				case Percent_Line:
				case Marker_Line:
				case Stacked_Marker_Line:
				case Percent_Marker_Line:
				case Line_3d:
				case Surface:
				case Wire_Surface:
				case Contour_Surface:
				case Wire_Contour_Surface:
					{
						// Shared by bars, lines and surfaces: 12 values for 3 series and 4 items.
						float[] f =
						{
								4.3f, 2.5f, 3.5f, 4.5f, 2.4f, 4.4f, 1.8f, 2.8f, 2.0f, 2.0f, 3.0f, 5.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray = data;
						// Labels are the column string plus a 1-based number, for example
						// "<column> 1" to "<column> 3"; items follow the same pattern up to 4.
						szSerialNameArray = new String[serialNameCount];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString( R.string.string_chart_data_ver_column ) + " " + (i + 1);
						}
						szItemNameArray = new String[itemNameCount];
						for( int i = 0; i < szItemNameArray.length; i++ )
						{
							szItemNameArray[i] = activity.getResources().getString( R.string.string_chart_data_ver_item ) + " " + (i + 1);
						}
					}
					break;
				case Pie:
				case Pie_Of_Pie:
				case Bar_Of_Pie:
				case Pie_3d:
				case Doughnut:
					{
						// Pie-like charts use one series of 4 values, one series label and 4 item
						// labels taken from pieItemNameIds.
						float[] f =
						{
								8.2f, 3.2f, 1.4f, 1.2f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray = data;
						szSerialNameArray = new String[]
						{
							activity.getResources().getString( R.string.string_chart_data_pie_column1 )
						};

						szItemNameArray = new String[pieItemNameIds.length];
						for( int i = 0; i < szItemNameArray.length; i++ )
						{
							szItemNameArray[i] = activity.getResources().getString( pieItemNameIds[i] );
						}
					}
					break;
				case Area:
				case Stacked_Area:
				case Percent_Stacked_Area:
				case Area_3d:
				case Stacked_Area_3d:
				case Percent_Stacked_Area_3d:
				case Radar:
				case Marker_Radar:
				case Filled_Radar:
					{
						// 10 values spread over 2 series and 5 dates.
						float[] f =
						{
								32.0f, 32.0f, 28.0f, 12.0f, 15.0f, 12.0f, 12.0f, 12.0f, 21.0f, 28.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray = data;
						szSerialNameArray = new String[areaSerialNameCount];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString( R.string.string_chart_data_ver_column ) + " " + (i + 1);
						}
						// Dates are fixed literals, not resources, so they are not localized.
						szItemNameArray = new String[]
						{
								"2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
						};
					}
					break;
				case Scatter:
				case Smooth_Line_Marker_Scatter:
				case Smooth_Line_Scatter:
				case Straight_Line_Marker_Scatter:
				case Straight_Line_Scatter:
					{
						// Scatter uses one series of 3 y values; the item labels below act as the
						// 3 x values.
						float[] f =
						{
								2.7f, 3.2f, 0.8f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray = data;
						szSerialNameArray = new String[]
						{
							activity.getResources().getString( R.string.string_chart_data_scatter_column1 )
						};
						szItemNameArray = new String[]
						{
								"0.7", "1.8", "2.6"
						};
					}
					break;
				case Bubble:
				case Bubble_3d:
					{
						// Bubble data is 6 values, 3 for each of the two series named from
						// scatterSerialNameIds.
						float[] f =
						{
								2.7f, 3.2f, 0.8f, 10.0f, 4.0f, 8.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray = data;
						szSerialNameArray = new String[scatterSerialNameIds.length];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString( scatterSerialNameIds[i] );

						}
						szItemNameArray = new String[]
						{
								"0.7", "1.8", "2.6"
						};
					}
					break;
				case Hle_Stock:
					{
						// 15 values spread over 3 series and 5 dates.
						float[] f =
						{
								55.0f, 57.0f, 57.0f, 58.0f, 58.0f, 11.0f, 12.0f, 13.0f, 11.0f, 35.0f, 32.0f, 35.0f, 34.0f, 35.0f, 43.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray	= data;
						szSerialNameArray	= new String[hleStockNameIds.length];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString(hleStockNameIds[i]);
						}
						szItemNameArray = new String[]
						{
								"2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
						};
					}
					break;
				case Mhle_Stock:
					{
						// 20 values spread over 4 series and 5 dates.
						float[] f =
						{
								44.0f, 25.0f, 38.0f, 50.0f, 34.0f, 55.0f, 57.0f, 57.0f, 58.0f, 36.0f
								,11.0f, 12.0f, 13.0f, 11.0f, 5.0f, 25.0f, 38.0f, 50.0f, 34.0f, 18.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray	= data;
						szSerialNameArray	= new String[mhleStockNameIds.length];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString(mhleStockNameIds[i]);
						}
						szItemNameArray = new String[]
						{
								"2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
						};
					}
					break;
				case Vhle_Stock:
					{
						// 20 values spread over 4 series and 5 dates; the first five are on a
						// larger scale than the rest.
						float[] f =
						{
								70.0f, 120.0f, 150.0f, 135.0f, 148.0f, 55.0f, 57.0f, 57.0f, 58.0f, 58.0f, 11.0f, 12.0f, 13.0f, 11.0f, 35.0f, 32.0f, 35.0f, 34.0f, 35.0f, 43.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray	= data;
						szSerialNameArray	= new String[vhleStockNameIds.length];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString(vhleStockNameIds[i]);
						}
						szItemNameArray = new String[]
						{
								"2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
						};
					}
					break;
				case VMhle_Stock:
					{
						// 25 values spread over 5 series and 5 dates.
						float[] f =
						{
								70.0f, 120.0f, 150.0f, 135.0f, 148.0f, 44.0f, 25.0f, 38.0f, 50.0f
								, 34.0f, 55.0f, 57.0f, 57.0f, 58.0f, 58.0f, 11.0f, 12.0f, 13.0f, 11.0f
								, 25.0f, 25.0f, 38.0f, 50.0f, 35.0f, 43.0f
						};
						String[] data = new String[f.length];

						for( int i = 0; i < f.length; i++ )
						{
							data[i] = Float.toString( f[i] );
						}

						szSerialDataArray	= data;
						szSerialNameArray	= new String[vmhleStockNameIds.length];
						for( int i = 0; i < szSerialNameArray.length; i++ )
						{
							szSerialNameArray[i] = activity.getResources().getString(vmhleStockNameIds[i]);
						}
						szItemNameArray = new String[]
						{
								"2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
						};
					}
					break;
				// Unhandled types leave the arrays unchanged rather than failing.
				default:
					break;
			}

		}
	}

	/**
	 * Maps a UI index back to its code record through chartTypes. An index outside 0..34 throws
	 * ArrayIndexOutOfBoundsException, and any index in range finds a record because every value in
	 * chartTypes has one in chartInfos.
	 */
	public CHART_TYPE_INFO getWordSlideUiIndex(int nIndex)
	{
		return getChartInfo(chartTypes[nIndex]);
	}

	/**
	 * Returns the first record built for the enum value, or null when that value has none, as with
	 * Line or Bubble.
	 */
	public CHART_TYPE_INFO getChartInfo(ChartTypeList nValue)
	{
		for(CHART_TYPE_INFO info : chartInfos)
		{
			if(info.mType == nValue)
			{
				return info;
			}
		}

		return null;
	}
}
