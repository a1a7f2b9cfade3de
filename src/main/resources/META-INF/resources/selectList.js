/*
 * calvedor framework: SelectListTag 所输出的输入下拉列表的脚本.
 * array1 为显示的文字, array2 为对应的值 (写入隐藏域).
 */

/** 在文字框下方的下拉面板中列出包含所输入文字的项 */
function showInputSelect(text, panel, hidden, array1, array2) {
    panel.options.length = 0;
    for (var i = 0; i < array1.length; i++) {
        if (array1[i].indexOf(text.value) != -1) {
            panel.options[panel.options.length] = new Option(array1[i], array2[i]);
        }
    }
    if (panel.options.length == 0) {
        panel.style.display = 'none';
        return;
    }
    panel.style.left = text.offsetLeft + 'px';
    panel.style.top = (text.offsetTop + text.offsetHeight) + 'px';
    panel.style.width = text.offsetWidth + 'px';
    panel.style.display = '';
}

/** 点选一项: 文字写入文字框, 值写入隐藏域 */
function clicktext(text, panel, hidden) {
    if (panel.selectedIndex < 0) {
        return;
    }
    var option = panel.options[panel.selectedIndex];
    text.value = option.text;
    hidden.value = option.value;
    panel.style.display = 'none';
}

/** 离开文字框或面板: 隐藏面板, 隐藏域的值与文字框的文字保持一致 */
function hideInput(text, panel, hidden, array1, array2) {
    setTimeout(function () {
        if (document.activeElement == panel) {
            return;
        }
        panel.style.display = 'none';
        hidden.value = '';
        for (var i = 0; i < array1.length; i++) {
            if (array1[i] == text.value) {
                hidden.value = array2[i];
                break;
            }
        }
    }, 200);
}
