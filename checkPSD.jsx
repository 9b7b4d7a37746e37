// PS判分脚本：PsUtil 在下面填入学生的 PSD 路径后，由 Photoshop 以 -r 运行。
// 打开 PSD，把文档及每个图层（图层组内的也逐个列出，自上而下）的属性写成同名 .json，关闭文档。
// 键名用 \u 转义，脚本按哪种编码读入都一样：
// 文档名 宽度 高度 分辨率 颜色模式 图层 / 图层名 可见 不透明度 混合模式 左 上 右 下
var psdPath = '${inputPath1}';
var K = {
    doc: '\u6587\u6863\u540d', width: '\u5bbd\u5ea6', height: '\u9ad8\u5ea6', res: '\u5206\u8fa8\u7387',
    mode: '\u989c\u8272\u6a21\u5f0f', layers: '\u56fe\u5c42',
    name: '\u56fe\u5c42\u540d', visible: '\u53ef\u89c1', opacity: '\u4e0d\u900f\u660e\u5ea6',
    blend: '\u6df7\u5408\u6a21\u5f0f', left: '\u5de6', top: '\u4e0a', right: '\u53f3', bottom: '\u4e0b'
};

function q(s) {
    return '"' + String(s).replace(/\\/g, '\\\\').replace(/"/g, '\\"')
        .replace(/\r/g, '\\r').replace(/\n/g, '\\n').replace(/\t/g, '\\t') + '"';
}

function collect(layers, out) {
    for (var i = 0; i < layers.length; i++) {
        var l = layers[i];
        if (l.typename == 'LayerSet') {
            collect(l.layers, out);
            continue;
        }
        var b = l.bounds;
        out.push('{' + q(K.name) + ':' + q(l.name)
            + ',' + q(K.visible) + ':' + (l.visible ? 'true' : 'false')
            + ',' + q(K.opacity) + ':' + Math.round(l.opacity)
            + ',' + q(K.blend) + ':' + q(String(l.blendMode).replace('BlendMode.', ''))
            + ',' + q(K.left) + ':' + b[0].value + ',' + q(K.top) + ':' + b[1].value
            + ',' + q(K.right) + ':' + b[2].value + ',' + q(K.bottom) + ':' + b[3].value + '}');
    }
    return out;
}

app.displayDialogs = DialogModes.NO;
var units = app.preferences.rulerUnits;
app.preferences.rulerUnits = Units.PIXELS;
var doc = app.open(new File(psdPath));
var text = '{' + q(K.doc) + ':' + q(doc.name)
    + ',' + q(K.width) + ':' + doc.width.value + ',' + q(K.height) + ':' + doc.height.value
    + ',' + q(K.res) + ':' + doc.resolution
    + ',' + q(K.mode) + ':' + q(String(doc.mode).replace('DocumentMode.', ''))
    + ',' + q(K.layers) + ':[' + collect(doc.layers, []).join(',') + ']}';
doc.close(SaveOptions.DONOTSAVECHANGES);
app.preferences.rulerUnits = units;

var out = new File(psdPath.replace(/\.psd$/i, '.json'));
out.encoding = 'UTF-8';
out.open('w');
out.write(text);
out.close();
