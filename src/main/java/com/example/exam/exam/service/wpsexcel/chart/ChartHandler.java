/*
 * Reads charts from an Apache POI XSSF workbook and reports their properties as Chinese display
 * strings: presence, chart type, series names and where they come from, category values, data
 * ranges, anchor cells, size, title, legend and data labels. Each public method takes the chart
 * and the sheet that hosts it. It reads either the chart's DrawingML XML beans (CTChart,
 * CTPlotArea and the per-type series lists) or POI's XDDF series view, and it returns a label
 * string. Size and anchor lookups go through the sheet's drawing and match a frame to the chart by
 * finding the chart's relationship id in the frame XML. No state is kept between calls, so the
 * methods can be called in any order, and most of them return a fallback label for a null chart.
 */
package com.example.exam.exam.service.wpsexcel.chart;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.XDDFCategoryDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTAreaChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTAreaSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBoolean;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDLbls;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLegend;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLineChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLineSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPie3DChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTSerTx;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTStrRef;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTTitle;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTTx;
import org.openxmlformats.schemas.drawingml.x2006.chart.STBarDir;
import org.openxmlformats.schemas.drawingml.x2006.chart.STBarGrouping;
import org.openxmlformats.schemas.drawingml.x2006.chart.STLegendPos;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObjectData;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTTwoCellAnchor;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no fields, so one instance can serve any number of charts and sheets.
 */
public class ChartHandler {
   
    /**
     * The sheet argument is not read. The result depends only on whether the chart is null, giving
     * the "exists" or "does not exist" label.
     */
    public String isChartPresent(XSSFChart chart,XSSFSheet sheet){
        return chart != null ? "存在" : "不存在";
    }

    /**
     * Classifies the plot area in two passes. The first pass counts how many chart families have
     * at least one element: bar, line, pie and area (each together with its 3D variant), plus
     * scatter, radar and bubble. Two or more families give the combination-chart label. Otherwise
     * the families are tested in a fixed order and the first non-empty one decides. For example, a
     * single barChart with barDir col and grouping stacked returns the stacked column label, and a
     * lone pie3DChart returns the 3D pie label.
     */
    public String getChartType(XSSFChart chart, XSSFSheet sheet) {
        if (chart == null) return "无图表";

        CTChart ctChart = chart.getCTChart();
        // A chart element that has no plotArea child gets the no-definition label before any chart
        // list is read.
        if (ctChart == null || ctChart.getPlotArea() == null) return "无图表定义";

        CTPlotArea plotArea = ctChart.getPlotArea();

        // 判断组合图（包含多个不同类型图表）
        int chartTypeCount = 0;
        // Each family adds at most one, however many elements it holds. A barChart together with a
        // bar3DChart still counts as one family, so such a chart falls through to the 2D bar
        // branch instead of being reported as combined.
        if (!plotArea.getBarChartList().isEmpty() || !plotArea.getBar3DChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getLineChartList().isEmpty() || !plotArea.getLine3DChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getPieChartList().isEmpty() || !plotArea.getPie3DChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getAreaChartList().isEmpty() || !plotArea.getArea3DChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getScatterChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getRadarChartList().isEmpty()) chartTypeCount++;
        if (!plotArea.getBubbleChartList().isEmpty()) chartTypeCount++;

        if (chartTypeCount > 1) {
            return "组合图";
        }

        // 2D 柱形图或条形图
        if (!plotArea.getBarChartList().isEmpty()) {
            // Only the first bar chart element is inspected. Reaching this point means only the
            // bar family is present.
            CTBarChart barChart = plotArea.getBarChartArray(0);
            STBarDir.Enum dir = barChart.getBarDir().getVal(); // COL: 柱形, BAR: 条形
            STBarGrouping.Enum grouping = barChart.getGrouping().getVal(); // CLUSTERED, STACKED, PERCENT_STACKED

            // The direction picks the base noun: col gives the column label, bar gives the bar
            // label, and any other value gives the joint column/bar label.
            String baseName = dir == STBarDir.COL ? "柱形图"
                            : dir == STBarDir.BAR ? "条形图" : "柱形/条形图";

            // The grouping adds a prefix (clustered, stacked or percent-stacked). Any other
            // grouping value returns the bare base name.
            if (grouping == STBarGrouping.CLUSTERED) {
                return "簇状" + baseName;
            } else if (grouping == STBarGrouping.STACKED) {
                return "堆积" + baseName;
            } else if (grouping == STBarGrouping.PERCENT_STACKED) {
                return "百分比堆积" + baseName;
            } else {
                return baseName;
            }
        }

        // 3D 柱形图
        if (!plotArea.getBar3DChartList().isEmpty()) {
            // 3D bar charts are not split by direction or grouping.
            return "三维柱形/条形图";
        }

        // 折线图
        if (!plotArea.getLineChartList().isEmpty()) {
            return "折线图";
        } else if (!plotArea.getLine3DChartList().isEmpty()) {
            return "三维折线图";
        }

        // 饼图
        if (!plotArea.getPieChartList().isEmpty()) {
            return "饼图";
        } else if (!plotArea.getPie3DChartList().isEmpty()) {
            return "三维饼图";
        }

        // 面积图
        if (!plotArea.getAreaChartList().isEmpty()) {
            return "面积图";
        } else if (!plotArea.getArea3DChartList().isEmpty()) {
            return "三维面积图";
        }

        // 散点图
        if (!plotArea.getScatterChartList().isEmpty()) {
            return "散点图";
        }

        // 雷达图
        if (!plotArea.getRadarChartList().isEmpty()) {
            return "雷达图";
        }

        // 气泡图
        if (!plotArea.getBubbleChartList().isEmpty()) {
            return "气泡图";
        }

        // Reached when the plot area holds none of the families tested above, for example only
        // doughnut, ofPie, stock or surface elements.
        return "未知图表类型";
    }


    /**
     * Labels how each series name is supplied, covering every series of the 2D bar, line and pie
     * chart elements, and joins the distinct labels with "; ". The LinkedHashSet drops duplicates
     * while keeping first-seen order. Three cell-referenced series plus one literal-named series
     * therefore give the from-columns label, then "; ", then the manual-input label. Series in 3D,
     * area, scatter and other chart types are not visited, so a chart made only of those yields
     * the no-series label.
     */
    public String getDataSeriesGeneration(XSSFChart chart,XSSFSheet sheet){
         if (chart == null) return "无图表";

        CTChart ctChart = chart.getCTChart();
        // Returns the no-series label, rather than the no-definition label used by getChartType,
        // when the plot area is missing.
        if (ctChart == null || ctChart.getPlotArea() == null) return "无数据系列";

        CTPlotArea plotArea = ctChart.getPlotArea();
        Set<String> generationSet = new LinkedHashSet<>();

        // 1. 柱形图 BarChart
        for (CTBarChart barChart : plotArea.getBarChartList()) {
            for (CTBarSer ser : barChart.getSerList()) {
                generationSet.add(getSeriesGeneration(ser.getTx()));
            }
        }

        // 2. 折线图 LineChart
        for (CTLineChart lineChart : plotArea.getLineChartList()) {
            for (CTLineSer ser : lineChart.getSerList()) {
                generationSet.add(getSeriesGeneration(ser.getTx()));
            }
        }

        // 3. 饼图 PieChart
        for (CTPieChart pieChart : plotArea.getPieChartList()) {
            for (CTPieSer ser : pieChart.getSerList()) {
                // 此处不要用 ser.setTx(null)！
                generationSet.add(getSeriesGeneration(ser.getTx()));
            }
        }

        // Empty when none of the three visited chart types holds a series.
        if (generationSet.isEmpty()) return "无数据系列";
        return String.join("; ", generationSet);

    }
    

    /**
     * Lists every series name, bar charts first, then line charts, then pie charts, with each name
     * followed by "; ". Names come from extractSeriesName, so a series with neither a cached
     * string nor a literal value contributes the unknown-name placeholder instead of being
     * skipped. Duplicates are kept: two series both named "Q1" appear twice.
     */
    public String getDataSeriesNames(XSSFChart chart,XSSFSheet sheet){
        if (chart == null) return "无图表";

        CTChart ctChart = chart.getCTChart();
        if (ctChart == null || ctChart.getPlotArea() == null) return "无数据系列";

        CTPlotArea plotArea = ctChart.getPlotArea();
        StringBuilder sb=new StringBuilder();

        for(CTBarChart barChart: plotArea.getBarChartList()){
            for(CTBarSer ser:barChart.getSerList()){
                String name=extractSeriesName(ser.getTx());
                sb.append(name).append("; ");
            }
        }
        for(CTLineChart lineChart:plotArea.getLineChartList()){
            for(CTLineSer ser:lineChart.getSerList()){
                String name=extractSeriesName(ser.getTx());
                sb.append(name).append("; ");
            }
        }
        for(CTPieChart pieChart:plotArea.getPieChartList()){
            for(CTPieSer ser:pieChart.getSerList()){
                String name=extractSeriesName(ser.getTx());
                sb.append(name).append("; ");
            }
        }       
        // Cuts the trailing two-character separator, so "A; B; " becomes "A; B". An empty builder
        // means no series of the visited types was found.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 2) : "无数据系列";
    }

    /**
     * Returns the category (X axis) values of the first series found, joined by commas. Categories
     * Jan, Feb and Mar give "Jan,Feb,Mar". The loop body returns on its first pass, so later
     * series and later chart data groups are never read. The final line is reached only when every
     * chart data group has an empty series list, giving the none label.
     */
    public String getAxisLabels(XSSFChart chart, XSSFSheet sheet) {
        if (chart == null) return "无";
       
        StringBuilder sb = new StringBuilder();
        String sheetName = sheet.getSheetName();
        // getChartSeries gives POI's XDDF view: one XDDFChartData per chart-type group in the plot
        // area, each holding its own series.
        List<XDDFChartData> chartDataList = chart.getChartSeries();

        if (chartDataList == null || chartDataList.isEmpty()) {
            return "无"; // 没有数据系列
        }

        int chartIndex = 1;
        for (XDDFChartData chartData : chartDataList) {
            List<? extends XDDFChartData.Series> seriesList = chartData.getSeries();
            for (int i = 0; i < seriesList.size(); i++) {
                //多个数据系列时，只取第一个数据系列的标签
                XDDFChartData.Series series = seriesList.get(i);
                // X轴数据源
                StringBuilder xValuesStr = new StringBuilder();
                // The category data is cast to a category source, and the string form of each
                // point from index 0 to getPointCount() - 1 is appended.
                XDDFCategoryDataSource xValues = (XDDFCategoryDataSource) series.getCategoryData();
                if (xValues != null) {
                    int count = xValues.getPointCount();
                    for (int j = 0; j < count; j++) {
                        xValuesStr.append(xValues.getPointAt(j)).append(",");
                    }
                    if (xValuesStr.length() > 0) {
                        // Drops the comma after the last point. The guard keeps a zero-point
                        // source from making the length negative; such a source yields an empty
                        // string.
                        xValuesStr.setLength(xValuesStr.length() - 1); // 去掉最后的","
                    }
                } else {
                    // Placeholder used when the series has no category data at all.
                    xValuesStr.append("未知XValue");
                }
                return xValuesStr.toString();
            }
        }
        return sb.length() > 0 ? sb.toString() : "无";
    }



    /**
     * Builds one line per series across every chart data group. Each line gives the sheet name, a
     * chart index, the 1-based series index within its group, and the range references behind the
     * category and value data. For example, a series might produce an X area of Sheet1!$A$2:$A$5
     * and a Y area of Sheet1!$C$2:$C$5. The series index restarts at 1 for each data group.
     */
    public String getChartPosition(XSSFChart chart, XSSFSheet sheet) {
        if (chart == null) return "无图表";
        if (sheet == null) return "无工作表";

        StringBuilder sb = new StringBuilder();
        String sheetName = sheet.getSheetName();
        // An empty XDDF view returns early, so the final "no series area" label is reached only
        // when every data group has no series.
        List<XDDFChartData> chartDataList = chart.getChartSeries();
        if (chartDataList == null || chartDataList.isEmpty()) {
            return "无数据系列"; // 没有数据系列
        }
        int chartIndex = 1;
        for (XDDFChartData chartData : chartDataList) {
            List<? extends XDDFChartData.Series> seriesList = chartData.getSeries();
            for (int i = 0; i < seriesList.size(); i++) {
                XDDFChartData.Series series = seriesList.get(i);
                // 获取X轴（类别轴）标签的单元格区域引用
                String xRef = "未知X区域";
                // Both references start as placeholders and are replaced only when the data source
                // reports a range reference, so data held only as literal values keeps the
                // placeholder text.
                String yRef = "未知Y区域";
                // 判断 categoryData 是否为 XDDFDataSource
                if (series.getCategoryData() != null && series.getCategoryData() instanceof XDDFDataSource<?>) {
                    XDDFDataSource<?> xData = series.getCategoryData();
                    
                    if(xData.getDataRangeReference()!=null){
                    xRef = xData.getDataRangeReference();
                    }
                }                
                // 获取Y轴（数值轴）标签的单元格区域引用
                if(series.getValuesData() != null) {
                XDDFNumericalDataSource<? extends Number> yData = series.getValuesData();
                if (yData.getDataRangeReference() != null) {
                    yRef = yData.getDataRangeReference();
                }}                
                // Every line ends with a newline, and the trailing one is kept in the returned
                // string.
                sb.append(String.format(
                    "【%s】【第%d个图表】【数据系列第%d】【X区域:%s】【Y区域:%s】\n",
                    sheetName, chartIndex, i + 1, xRef, yRef
                ));
            }
            
        }         
        return sb.length() > 0 ? sb.toString() : "无数据系列区域";
    } 
    
       /**
        * Finds the two-cell anchor in the sheet's drawing whose graphic frame holds chart data and
        * whose XML mentions this chart's relationship id. It then formats the anchor's from and to
        * corners as an A1-style range. For example, from row 1, col 2 to row 15, col 9 (all
        * zero-based) gives C2:J16. Only two-cell anchors are scanned, so a chart placed by a
        * one-cell or absolute anchor yields the not-found label.
        */
       public String getChartRelPosition(XSSFChart chart, XSSFSheet sheet) {
        if (chart == null || sheet == null) return "无图表";

        // 获取drawing对象
        XSSFDrawing drawing = sheet.getDrawingPatriarch();
        // getDrawingPatriarch returns the sheet's existing drawing, or null when the sheet has
        // none, so a sheet without drawings reports no chart.
        if (drawing == null) return "无图表";

        // 遍历所有TwoCellAnchor（图表锚点）
        List<CTTwoCellAnchor> anchors = drawing.getCTDrawing().getTwoCellAnchorList();
        for (CTTwoCellAnchor anchor : anchors) {
            if (anchor.getGraphicFrame() != null && anchor.getGraphicFrame().getGraphic() != null) {
                // The relationship id is wrapped in double quotes before searching the graphic
                // data XML, so "rId1" cannot match inside "rId12".
                CTGraphicalObjectData graphicData = anchor.getGraphicFrame().getGraphic().getGraphicData();
                // 只处理所要的图表（按它在绘图部件中的关系 ID 认）
                if (graphicData != null && "http://schemas.openxmlformats.org/drawingml/2006/chart".equals(graphicData.getUri())
                        && graphicData.xmlText().contains("\"" + drawing.getRelationId(chart) + "\"")) {
                    //Excel 的单元格引用一般是“A-Z” 代表列0-25，'row1' 是从 0 开始的
                    int row1 = anchor.getFrom().getRow();
                    int col1 = anchor.getFrom().getCol();
                    int row2 = anchor.getTo().getRow();
                    int col2 = anchor.getTo().getCol();
                    // CellReference takes zero-based indexes and prints them one-based with column
                    // letters and no dollar signs, so row 0, col 0 becomes A1.
                    String startCell = new CellReference(row1, col1).formatAsString();
                    String endCell = new CellReference(row2, col2).formatAsString();

                    return startCell + ":" + endCell;
                }
            }
        }
        return "未找到图表位置";
    }

    //打印chart的xml结构
    public static void printChartXml(XSSFChart chart) {
        // Prints the whole chartSpace XML, not only the chart element, to standard output. Any
        // failure, including a null chart, is caught and its stack trace printed, so callers never
        // receive an exception.
        try {
            // 获取整个 chartSpace
            String xml = chart.getCTChartSpace().xmlText();
            System.out.println(xml); // 输出到控制台
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //获取图表高度
    public static String getChartHeight(XSSFChart chart, XSSFSheet sheet) {
        // Scans the drawing's shapes for a graphic frame that carries chart graphic data and
        // refers to this chart (checked by isSameChart). It then reads the height from the frame's
        // transform extent, which is measured in EMU. For example, cy = 2743200 gives 216.00 pt
        // and 7.62 cm. If no frame matches, or the matching frame lacks an xfrm or extent, the
        // result is the none label. A null chart also ends there, because isSameChart rejects it.
        if (sheet == null) return "无";
        XSSFDrawing drawing = sheet.getDrawingPatriarch();
        if (drawing == null) return "无";

        for (XSSFShape shape : drawing.getShapes()) {
            if (shape instanceof XSSFGraphicFrame graphicFrame) {
                if (graphicFrame.getCTGraphicalObjectFrame().getGraphic() != null
                    && "http://schemas.openxmlformats.org/drawingml/2006/chart"
                    .equals(graphicFrame.getCTGraphicalObjectFrame().getGraphic().getGraphicData().getUri())
                    && isSameChart(graphicFrame, chart)) {

                    CTTransform2D xfrm = graphicFrame.getCTGraphicalObjectFrame().getXfrm();
                    if (xfrm != null && xfrm.getExt() != null) {
                        // cy is the vertical extent of the frame; getChartWidth reads the
                        // horizontal cx from the same element.
                        long cy = xfrm.getExt().getCy();
                        double heightPt = emuToPoints(cy);  // 磅
                        double heightCm = emuToCm(cy);      // 厘米
                        return String.format("%.2f磅(%.2f厘米)", heightPt, heightCm);
                    }
                }
            }
        }
        return "无";
    }

    /**
     * Builds fourteen labels numbered 1 to 14. No chart is read, so every call returns the same
     * list.
     */
    public static String[] getAllChartStyles() {
        String[] styles = new String[14];
        for (int i = 0; i < 14; i++) {
            styles[i] = "样式" + (i + 1);
        }
        return styles;
    }

    //获取图表宽度
    public static String getChartWidth(XSSFChart chart, XSSFSheet sheet) {
       
        // Uses the same frame lookup as getChartHeight but reads the horizontal extent cx. For
        // example, cx = 4572000 EMU gives 360.00 pt and 12.70 cm. Before the lookup it prints to
        // standard output the sheet name and the class of every drawing shape. For graphic frames
        // it also prints their XML and anchor columns and rows.
        if(sheet == null || chart == null) return "无";
        System.out.println("Sheet 名称：" + (sheet != null ? sheet.getSheetName() : "NULL"));
        System.out.println("Chart 是否为空：" + (chart == null));


        XSSFDrawing drawingTest = sheet.getDrawingPatriarch();
       
        // 遍历所有 Shape，检查有没有图表
        if (drawingTest != null) {
            int i = 1;
            for (XSSFShape shape : drawingTest.getShapes()) {
                System.out.println("第 " + i + " 个 Shape 类型：" + shape.getClass().getName());
                if (shape instanceof XSSFGraphicFrame) {
                    System.out.println("  -> 发现 GraphicFrame（可能是图表）");
                    XSSFGraphicFrame frame = (XSSFGraphicFrame) shape;

                    System.out.println("  Frame XML:");
                    System.out.println(frame.getCTGraphicalObjectFrame().xmlText());
                    // A frame's anchor may be null; the printout then notes this instead of
                    // reading the columns and rows.
                    ClientAnchor anchor = frame.getAnchor();
                    if (anchor != null) {
                    System.out.println("  Anchor 位置: col1=" + anchor.getCol1() + ", col2=" + anchor.getCol2()
                    + ", row1=" + anchor.getRow1() + ", row2=" + anchor.getRow2());
                    }else{
                    System.out.println("  Anchor 为空（可能是浮动图表）");
                }
                    
                }
                i++;
            }
        }

        if (sheet == null) return "无";
        // The drawing is fetched a second time for the size lookup. A sheet without a drawing
        // returns the none label here.
        XSSFDrawing drawing = sheet.getDrawingPatriarch();
        if (drawing == null) return "无";

        for (XSSFShape shape : drawing.getShapes()) {
            if (shape instanceof XSSFGraphicFrame graphicFrame) {
                if (graphicFrame.getCTGraphicalObjectFrame().getGraphic() != null
                    && "http://schemas.openxmlformats.org/drawingml/2006/chart"
                    .equals(graphicFrame.getCTGraphicalObjectFrame().getGraphic().getGraphicData().getUri())
                    && isSameChart(graphicFrame, chart)) {

                    CTTransform2D xfrm = graphicFrame.getCTGraphicalObjectFrame().getXfrm();
                    if (xfrm != null && xfrm.getExt() != null) {
                        long cx = xfrm.getExt().getCx();
                        double widthPt = emuToPoints(cx);  // 磅
                        double widthCm = emuToCm(cx);      // 厘米
                        return String.format("%.2f磅(%.2f厘米)", widthPt, widthCm);
                    }
                }
            }
        }
        return "无";
    }

    /**
     * Dividing by a double keeps the fraction: 19050 EMU becomes 1.5 pt.
     */
    private static double emuToPoints(long emu) {
        // 1磅 = 12700 EMU
        return emu / 12700.0;
    }

    /**
     * One inch is 914400 EMU, which gives 2.54 cm.
     */
    private static double emuToCm(long emu) {
        // 1厘米 = 360000 EMU
        return emu / 360000.0;
    }
   
    /**
     * Identifies a frame's chart by text. It asks the frame's drawing for the target chart's
     * relationship id and checks whether that id, wrapped in double quotes, occurs in the frame
     * XML, where the chart reference attribute stores it. The quotes stop "rId1" from matching
     * "rId12". A null frame or chart gives false before any lookup.
     */
    private static boolean isSameChart(XSSFGraphicFrame frame, XSSFChart targetChart) {
        if (frame == null || targetChart == null){
            return false;
        }

        // 获取目标图表在绘图部件中的关系 ID
        String chartRelId = frame.getDrawing().getRelationId(targetChart); // 可能是 rId2

        // 在 frame 的 XML 文本中查找该 ID（r:id="rId2"）
        String frameXml = frame.getCTGraphicalObjectFrame().xmlText();
        return frameXml.contains("\"" + chartRelId + "\"");
    }

    /**
     * Estimates width in centimetres from a cell anchor instead of the frame extent. It sums the
     * pixel widths of the whole columns from col1 up to, but not including, col2. It then adds the
     * end offset and subtracts the start offset, both converted from EMU at 9525 per pixel.
     * Finally it converts pixels to points at 0.75 and points to centimetres. Example: two
     * 64-pixel columns with dx1 = 0 and dx2 = 95250 give 128 + 10 = 138 px, then 103.5 pt, then
     * about 3.65 cm.
     */
    private static double calculateChartWidth(XSSFSheet sheet, ClientAnchor anchor) {
        int col1 = anchor.getCol1();
        int col2 = anchor.getCol2();
        int dx1 = anchor.getDx1(); // 起始偏移量（EMU）
        int dx2 = anchor.getDx2(); // 结束偏移量（EMU）

        // 计算整列宽之和（单位：像素）
        double totalWidthPixels = 0;
        for (int c = col1; c < col2; c++) {
            totalWidthPixels += sheet.getColumnWidthInPixels(c);
        }

        // 使用 Dx1 和 Dx2 修正偏移量（EMU转换为像素）
        // 1像素 ≈ 9525 EMU
        double offsetStartPixels = dx1 / 9525.0;
        double offsetEndPixels = dx2 / 9525.0;

        // 合并为总宽度
        double totalWidth = (totalWidthPixels + offsetEndPixels) - offsetStartPixels;

        // 像素 → 磅 → 厘米
        double widthPt = totalWidth * 0.75;              // 像素转磅（1px ≈ 0.75pt）
        double widthCm = widthPt * 0.0352778;            // 磅转厘米（1pt ≈ 0.0352778cm）

        // Multiplying by 100, rounding and dividing by 100.0 keeps two decimals, so 3.6512 becomes
        // 3.65.
        return Math.round(widthCm * 100.0) / 100.0;      // 保留2位小数
}




    /**
     * Parses an A1-style reference. Leading letters are read as a base-26 column with A = 1, and
     * the digits that follow are read as the row; both are then shifted to zero-based. For "AB12",
     * A gives 1, then 1 * 26 + 2 = 28, so col = 27; row 12 becomes 11, and the result is {11, 27}.
     * Nothing after those digits is read. A reference starting with "$" yields {-1, -1}.
     */
    private int[] cellRefToRowCol(String ref) {
        int col = 0, row = 0;
        int i = 0;
        // 解析列（字母部分）
        for (; i < ref.length() && Character.isLetter(ref.charAt(i)); i++) {
            col = col * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
        }
        // 解析行（数字部分）
        for (; i < ref.length() && Character.isDigit(ref.charAt(i)); i++) {
            row = row * 10 + (ref.charAt(i) - '0');
        }
        return new int[]{row - 1, col - 1}; // 行列都通常从0计数
    }

    /**
     * Reverses cellRefToRowCol, turning zero-based indexes into an A1 label with bijective base
     * 26. Each step takes (col - 1) % 26 as the last letter and (col - 1) / 26 as the remainder.
     * Example: row 11, col 27 becomes col 28; 27 % 26 = 1 gives B and 27 / 26 = 1; then 0 gives A.
     * The result is AB12.
     */
    private String cellPosition(int row, int col) {
        StringBuilder sb = new StringBuilder();
        col++; // 让A为1
        while (col > 0) {
            int rem = (col - 1) % 26;
            sb.insert(0, (char)(65 + rem));
            col = (col - 1) / 26;
        }
        return sb.toString() + (row+1);
    }


    /**
     * Answers yes whenever the chart element has a title child, whether or not that title contains
     * any text. The sheet is not read.
     */
    public String isChartTitleVisible(XSSFChart chart, XSSFSheet sheet) {
    if (chart == null) return "无";
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null) return "无图表定义";

    // 判断图表 <c:title> 是否存在
    if (ctChart.isSetTitle()) {
        return "是";
    } else {
        return "否";
    }
}

    /**
     * Searches for title text in this order: the first non-blank run of the title's rich text, the
     * cell named by the title's string reference, then the first non-blank run of the title's text
     * properties. After that it tries a series name from the first series of the first 3D pie, 2D
     * pie, bar, line and area chart, in that order. Text runs are trimmed, so " Sales " becomes
     * "Sales". Cell values come from Cell.toString, so a numeric cell shows as, for example, 12.0.
     */
    public static String getChartTitleText(XSSFChart chart, XSSFSheet sheet) {
    if (chart == null) {
        return "无图表";
    }
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null) {
        return "无图表";
    }
    // 优先尝试获取图表title
    CTTitle title = ctChart.getTitle();
    if (title != null) {
        // 优先尝试获取 rich text
        CTTx tx = title.getTx();
        if (tx != null) {
            CTTextBody rich = tx.getRich();
            if (rich != null) {
                for (CTTextParagraph p : rich.getPList()) {
                    for (CTRegularTextRun r : p.getRList()) {
                        String text = r.getT();
                        if (text != null && !text.trim().isEmpty()) {
                            return text.trim();
                        }
                    }
                }
            }
            // 如果 rich 没有，尝试从 strRef 获取 cell 内容（极少）
            CTStrRef strRef = tx.getStrRef();
            // The formula usually carries a sheet name, such as Sheet1!$B$1. CellReference parses
            // out the row and column, and the lookup uses the sheet passed in. Any parse or lookup
            // error is swallowed, so the search continues with txPr.
            if (strRef != null) {
                try {
                    String formula = strRef.getF();
                    CellReference ref = new CellReference(formula);
                    Row row = sheet.getRow(ref.getRow());
                    if (row != null) {
                        Cell cell = row.getCell(ref.getCol());
                        if (cell != null) {
                            return cell.toString();
                        }
                    }
                } catch (Exception ignore) {}
            }
        }
        // 2. 尝试直接获取title下txPr段落
        CTTextBody txPr = title.getTxPr();
        if (txPr != null) {
            for (CTTextParagraph p : txPr.getPList()) {
                for (CTRegularTextRun r : p.getRList()) {
                    String text = r.getT();
                    if (text != null && !text.trim().isEmpty()) {
                        return text.trim();
                    }
                }
            }
        }
    }
    // 图表标题为空时，尝试取系列名称
    CTPlotArea plotArea = ctChart.getPlotArea();
    if (plotArea == null) {
        return "标题为空或占位符";
    }
        // 3D饼图处理
    if (!plotArea.getPie3DChartList().isEmpty()) {
        CTPie3DChart pie3DChart = plotArea.getPie3DChartArray(0);
        // The list is checked for emptiness first because getSerArray(0) throws an index error on
        // an empty list.
        if (!pie3DChart.getSerList().isEmpty()) {
            CTPieSer ser = pie3DChart.getSerArray(0);
            CTSerTx serTx = ser.getTx();
            if (serTx != null) {
                // 引用型
                CTStrRef strRef = serTx.getStrRef();
                if (strRef != null) {
                    try {
                        CellReference ref = new CellReference(strRef.getF());
                        Row row = sheet.getRow(ref.getRow());
                        if (row != null) {
                            Cell cell = row.getCell(ref.getCol());
                            if (cell != null) {
                                return cell.toString();
                            }
                        }
                    } catch (Exception ignore) {
                        // A reference that cannot be parsed ends the whole search with the
                        // parse-error label instead of moving on to the next chart family, unlike
                        // the title's own reference step above.
                        return "系列名称引用解析异常";
                    }
                } else if (serTx.getV() != null) {
                    // 直接赋值型
                    return serTx.getV();
                }
            }
        }
    }
    // 2D饼图
    if (!plotArea.getPieChartList().isEmpty()) {
        CTPieChart pieChart = plotArea.getPieChartArray(0);
        if (!pieChart.getSerList().isEmpty()) {
            CTPieSer ser = pieChart.getSerArray(0);
            CTSerTx serTx = ser.getTx();
            if (serTx != null) {
                CTStrRef strRef = serTx.getStrRef();
                if (strRef != null) {
                    try {
                        CellReference ref = new CellReference(strRef.getF());
                        Row row = sheet.getRow(ref.getRow());
                        if (row != null) {
                            Cell cell = row.getCell(ref.getCol());
                            if (cell != null) {
                                return cell.toString();
                            }
                        }
                    } catch (Exception ignore) {
                        return "系列名称引用解析异常";
                    }
                } else if (serTx.getV() != null) {
                    return serTx.getV();
                }
            }
        }
    }

    // As with the pie branches, a referenced row or cell that does not exist lets the search fall
    // through to the next chart family.
    if(!plotArea.getBarChartList().isEmpty()){
        CTBarChart barChart= plotArea.getBarChartArray(0);
        if(!barChart.getSerList().isEmpty()){
            CTBarSer ser=barChart.getSerArray(0);
            CTSerTx serTx=ser.getTx();
            if(serTx!=null){
                CTStrRef strRef=serTx.getStrRef();
                if(strRef!=null){
                    try{
                        CellReference ref=new CellReference(strRef.getF());
                        Row row = sheet.getRow(ref.getRow());
                        if (row != null) {
                            Cell cell = row.getCell(ref.getCol());
                            if (cell != null) {
                                return cell.toString();
                            }
                        }
                    }catch(Exception ignore){
                        return "系列名称引用解析异常";
                    }
                }else if(serTx.getV()!=null){
                    return serTx.getV();
                }
            }
        }
    }
    if(!plotArea.getLineChartList().isEmpty()){
        CTLineChart lineChart=plotArea.getLineChartArray(0);
        if(!lineChart.getSerList().isEmpty()){
            CTLineSer ser=lineChart.getSerArray(0);
            CTSerTx serTx=ser.getTx();
            if(serTx!=null){
                CTStrRef strRef=serTx.getStrRef();
                if(strRef!=null){
                    try{
                        CellReference ref=new CellReference(strRef.getF());
                        Row row = sheet.getRow(ref.getRow());
                        if (row != null) {
                            Cell cell = row.getCell(ref.getCol());
                            if (cell != null) {
                                return cell.toString();
                            }
                        }
                    }catch(Exception ignore){
                        return "系列名称引用解析异常";
                    }
                }else if(serTx.getV()!=null){
                    return serTx.getV();
                }
            }
        }
    }
    if(!plotArea.getAreaChartList().isEmpty()){
        CTAreaChart areaChart=plotArea.getAreaChartArray(0);
        if(!areaChart.getSerList().isEmpty()){
            CTAreaSer ser=areaChart.getSerArray(0);
            CTSerTx serTx=ser.getTx();
            if(serTx!=null){
                CTStrRef strRef=serTx.getStrRef();
                if(strRef!=null){
                    try{
                        CellReference ref=new CellReference(strRef.getF());
                        Row row = sheet.getRow(ref.getRow());
                        // Unlike the earlier families, the area branch returns the placeholder as
                        // soon as the referenced row or cell is missing.
                        if (row == null) {
                            return "标题为空或占位符";
                        }
                        Cell cell = row.getCell(ref.getCol());
                        if (cell == null) {
                            return "标题为空或占位符";
                        }
                        return cell.toString();
                    }catch(Exception ignore){
                        return "系列名称引用解析异常";
                    }
                }else if(serTx.getV()!=null){
                    return serTx.getV();
                }
            }
        }
    }
    // Also the result when the plot area holds series but none of them carries a name, or holds
    // only chart families not checked above.
    return "标题为空或占位符";  
}



    /**
     * The only title property read is the overlay flag: true gives the overlay label and false the
     * no-overlay label. A title without an overlay element returns the no-position-attribute
     * label. Layout coordinates are not read.
     */
    public String getChartTitlePosition (XSSFChart chart, XSSFSheet sheet){
    if (chart == null) return "无图表";
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null || !ctChart.isSetTitle()) return "无标题";

            
    // 判断标题是否覆盖图表
    if (ctChart.getTitle().isSetOverlay()) {
        CTBoolean overlay = ctChart.getTitle().getOverlay();
        return overlay.getVal() ? "覆盖" : "不覆盖";
    }
    // 如果没有更具体属性
    return "无标题位置属性";
    }

    /**
     * Prefers the first cached point of the series' string reference over the literal v element.
     * When neither is present, the result is the unknown-name label. The referenced cell itself is
     * never read, so the cached text is what gets reported.
     */
    private String extractSeriesName(CTSerTx tx) {
        if (tx != null) {
            if (tx.getStrRef() != null
                && tx.getStrRef().getStrCache() != null
                && tx.getStrRef().getStrCache().getPtList() != null
                && !tx.getStrRef().getStrCache().getPtList().isEmpty()) {
                return tx.getStrRef().getStrCache().getPtList().get(0).getV();
            } else if (tx.getV() != null) {
                return tx.getV();
            }
        }
        return "未知名称";
    }

    /**
     * Labels how a series name is supplied. Only a literal v element without a string reference
     * gives the manual-input label; a string reference, a missing tx or an empty tx all give the
     * from-columns label. When both are set, the string reference wins. The series' row or column
     * orientation is not inspected.
     */
    private String getSeriesGeneration(CTSerTx tx) {
        if (tx == null) {
            return "系列产生于列";
        }
        if (tx.isSetStrRef()) {
            return "系列产生于列";
        }
        if(tx.isSetV()){
            return "手动输入";
        }
        // 其它情况
        return "系列产生于列";
    }

    
    /**
     * Only the presence of the legend element decides the result. The sheet is not read.
     */
    public static String getLegendVisible(XSSFChart chart, XSSFSheet sheet) {
    if (chart == null) return "无图表";
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null) return "无图表";

    CTLegend legend = ctChart.getLegend();
    if (legend == null) {
        return "隐藏";
    }
    return "显示"; // 图例存在即显示，overlay 只表示图例是否与图表重叠
    }

    /**
     * Maps the legend's legendPos value to top, bottom, left, right or top-right. Any other value,
     * or a null enum, gives the unknown-position label.
     */
    public static String getLegendPosition(XSSFChart chart, XSSFSheet sheet) {
    if (chart == null) return "无图表";
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null) return "无图表";

    CTLegend legend = ctChart.getLegend();
    if (legend == null) return "无图例";

    STLegendPos.Enum posEnum = legend.getLegendPos().getVal();
    if (posEnum != null) {
        switch (posEnum.intValue()) {
            case STLegendPos.INT_T: return "上方";
            case STLegendPos.INT_B: return "下方";
            case STLegendPos.INT_L: return "左侧";
            case STLegendPos.INT_R: return "右侧";
            case STLegendPos.INT_TR: return "右上";
            default: return "未知位置";
        }
    }
    return "未知位置";
    }

    /**
     * Reads only the first series' dLbls, as found by getFirstSeriesDLbls. Labels count as visible
     * when any of showVal, showCatName or showLegendKey is present and true. Other flags are not
     * read.
     */
    public static String isDataLabelVisible(XSSFChart chart, XSSFSheet sheet) {
    CTDLbls dLbls = getFirstSeriesDLbls(chart);
    if (dLbls == null) return "隐藏";
    boolean visible = (dLbls.getShowVal() != null && dLbls.getShowVal().getVal()) ||
                      (dLbls.getShowCatName() != null && dLbls.getShowCatName().getVal()) ||
                      (dLbls.getShowLegendKey() != null && dLbls.getShowLegendKey().getVal());
    return visible ? "显示" : "隐藏";
    }

    /**
     * A missing showCatName element is treated as not shown, the same as an explicit false.
     */
    public static String isDataLabelShowCategoryName(XSSFChart chart, XSSFSheet sheet) {
    CTDLbls dLbls = getFirstSeriesDLbls(chart);
    if (dLbls == null || dLbls.getShowCatName() == null)
        return "不显示";

    return dLbls.getShowCatName().getVal() ? "显示" : "不显示";
    }

    /**
     * Follows the same pattern as isDataLabelShowCategoryName, applied to showVal.
     */
    public static String isDataLabelShowValue(XSSFChart chart, XSSFSheet sheet) {
    CTDLbls dLbls = getFirstSeriesDLbls(chart);
    if (dLbls == null || dLbls.getShowVal() == null)
        return "不显示";

    return dLbls.getShowVal().getVal() ? "显示" : "不显示";
    }

    /**
     * Checks the first series of the first 2D pie chart, then the first bar chart, then the first
     * line chart, and returns the position parsed from that series' dLbls. The first family that
     * has a series decides. If its dLbls is missing, the not-set label is returned without trying
     * the next family. 3D pie and area charts are not checked here.
     */
    public static String getDataLabelPosition(XSSFChart chart, XSSFSheet sheet) {
    if (chart == null) return "未设置";
    CTPlotArea plotArea = chart.getCTChart().getPlotArea();
    if (plotArea == null) return "未设置";

    // 饼图
    if (plotArea.getPieChartArray().length > 0) {
        CTPieChart pieChart = plotArea.getPieChartArray(0);
        if (pieChart.getSerArray().length > 0) {
            CTPieSer ser = pieChart.getSerArray(0);
            CTDLbls dLbls = ser.getDLbls();
            return parseDLblPosFromXML(dLbls);
        }
    }
    // 柱形图
    if (plotArea.getBarChartArray().length > 0) {
        CTBarChart barChart = plotArea.getBarChartArray(0);
        if (barChart.getSerArray().length > 0) {
            CTBarSer ser = barChart.getSerArray(0);
            CTDLbls dLbls = ser.getDLbls();
            return parseDLblPosFromXML(dLbls);
        }
    }
    // 折线图
    if (plotArea.getLineChartArray().length > 0) {
        CTLineChart lineChart = plotArea.getLineChartArray(0);
        if (lineChart.getSerArray().length > 0) {
            CTLineSer ser = lineChart.getSerArray(0);
            CTDLbls dLbls = ser.getDLbls();
            return parseDLblPosFromXML(dLbls);
        }
    }
    return "未设置";
    }

    // 通用方法：用XML解析dLblPos
    private static String parseDLblPosFromXML(CTDLbls dLbls) {
    // Reads dLblPos through the DOM instead of the bean getters. It scans only the direct children
    // of dLbls and compares local names, so the namespace prefix does not matter. The first
    // dLblPos child with a val attribute decides. Positions set on individual dLbl entries sit one
    // level deeper and are not seen.
    if (dLbls == null) return "未设置";
    // 遍历dLbls的DOM子节点，查找<c:dLblPos val="xxx"/>
    if (dLbls.getDomNode() != null) {
        NodeList nodeList = dLbls.getDomNode().getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if ("dLblPos".equals(node.getLocalName())) {
                NamedNodeMap attrs = node.getAttributes();
                Node valNode = attrs.getNamedItem("val");
                if (valNode != null) {
                    String val = valNode.getNodeValue();
                    return convertDLblPos(val);
                }
            }
        }
    }
    return "未设置";
}

    // OOXML dLblPos枚举转中文
    private static String convertDLblPos(String val) {
    // Maps the OOXML position tokens to display labels, for example outEnd to "outside end" and
    // bestFit to "best fit". Matching is case-sensitive, so "CTR" falls to the default "other"
    // label.
    switch (val) {
        case "t": return "上";
        case "b": return "下";
        case "ctr": return "居中";
        case "inBase": return "内部底部";
        case "inEnd": return "内部末端";
        case "l": return "左";
        case "outEnd": return "外部末端";
        case "r": return "右";
        case "bestFit": return "自动最佳";
        default: return "其他";
    }
}

    // 辅助方法：获取第一个系列的dLbls（饼图、柱形图、折线图、面积图）
    private static CTDLbls getFirstSeriesDLbls(XSSFChart chart) {
    // Returns the dLbls of the first series of the first chart in the first usable family, tried
    // in this order: 3D pie, 2D pie, bar, line, area. It returns null for a null chart, a missing
    // chart element or plot area, or when none of these families holds a series. A family whose
    // first chart has no series is skipped, but a first series without dLbls returns null without
    // looking further.
    if (chart == null) return null;
    CTChart ctChart = chart.getCTChart();
    if (ctChart == null) return null;
    CTPlotArea plotArea = ctChart.getPlotArea();
    if (plotArea == null) return null;

    // 饼图
    if (!plotArea.getPie3DChartList().isEmpty()) {
        CTPie3DChart chart0 = plotArea.getPie3DChartArray(0);
        if (!chart0.getSerList().isEmpty()) {
            return chart0.getSerArray(0).getDLbls();
        }
    }
    if (!plotArea.getPieChartList().isEmpty()) {
        CTPieChart chart0 = plotArea.getPieChartArray(0);
        if (!chart0.getSerList().isEmpty()) {
            return chart0.getSerArray(0).getDLbls();
        }
    }
    // 柱形图
    if (!plotArea.getBarChartList().isEmpty()) {
        CTBarChart chart0 = plotArea.getBarChartArray(0);
        if (!chart0.getSerList().isEmpty()) {
            return chart0.getSerArray(0).getDLbls();
        }
    }
    // 折线图
    if (!plotArea.getLineChartList().isEmpty()) {
        CTLineChart chart0 = plotArea.getLineChartArray(0);
        if (!chart0.getSerList().isEmpty()) {
            return chart0.getSerArray(0).getDLbls();
        }
    }

    if (!plotArea.getAreaChartList().isEmpty()) {
        CTAreaChart chart0 = plotArea.getAreaChartArray(0);
        if (!chart0.getSerList().isEmpty()) {
            return chart0.getSerArray(0).getDLbls();
        }
    }
    
    return null;
    }
}
