// Text selection runtime that SimpleWebView installs into a page (window.__SC_SEL, version 2).
// start(x, y, labels, id) selects the word under the point (x, y given as 0..1 of the viewport)
// and shows a small bar of actions named by the labels JSON ({copy, cut, all, paste}); the bar's
// actions call the SCSelBridge interface with the selection id. clear(id) ends a selection and
// insertText(id, text) pastes into the focused field ("pasted", "no_focus" or "stale").
(function () {
    if (window.__SC_SEL && window.__SC_SEL.version === 2) {
        return;
    }
    var bridge = window.SCSelBridge;
    var current = null;
    var bar = null;

    function editable(el) {
        if (!el) {
            return null;
        }
        if (el.tagName === 'TEXTAREA' || (el.tagName === 'INPUT' && /^(text|search|url|email|tel|password|number)?$/i.test(el.type || ''))) {
            return el;
        }
        while (el && el !== document.body) {
            if (el.isContentEditable) {
                return el;
            }
            el = el.parentElement;
        }
        return null;
    }

    function selectedText() {
        var field = current && current.field;
        if (field && typeof field.selectionStart === 'number') {
            return field.value.substring(field.selectionStart, field.selectionEnd);
        }
        var sel = window.getSelection();
        return sel ? sel.toString() : '';
    }

    function removeBar() {
        if (bar && bar.parentNode) {
            bar.parentNode.removeChild(bar);
        }
        bar = null;
    }

    function replaceSelection(field, text) {
        if (typeof field.selectionStart === 'number') {
            var start = field.selectionStart;
            field.value = field.value.substring(0, start) + text + field.value.substring(field.selectionEnd);
            field.selectionStart = field.selectionEnd = start + text.length;
            field.dispatchEvent(new Event('input', {bubbles: true}));
        } else {
            document.execCommand('insertText', false, text);
        }
    }

    function action(name) {
        if (!current) {
            return;
        }
        var id = current.id;
        var text = selectedText();
        if (name === 'copy') {
            bridge.copy(id, text);
            api.clear(id);
        } else if (name === 'cut') {
            if (current.field && bridge.cut(id, text)) {
                replaceSelection(current.field, '');
            }
            api.clear(id);
        } else if (name === 'all') {
            if (current.field && current.field.select) {
                current.field.select();
            } else {
                window.getSelection().selectAllChildren(document.body);
            }
            bridge.onSelectionChanged(id);
        } else if (name === 'paste') {
            bridge.requestPaste(id);
        }
    }

    function showBar(labels, x, y) {
        removeBar();
        bar = document.createElement('div');
        bar.style.cssText = 'position:fixed;z-index:2147483647;display:flex;background:#333;border-radius:6px;' +
            'left:' + Math.max(0, x - 80) + 'px;top:' + Math.max(0, y - 48) + 'px;';
        ['copy', 'cut', 'all', 'paste'].forEach(function (name) {
            if ((name === 'cut' || name === 'paste') && !current.field) {
                return;
            }
            var b = document.createElement('span');
            b.textContent = labels[name] || name;
            b.style.cssText = 'color:#fff;padding:8px 10px;font:14px sans-serif;';
            b.addEventListener('mousedown', function (e) {
                e.preventDefault();
            });
            b.addEventListener('click', function (e) {
                e.preventDefault();
                e.stopPropagation();
                action(name);
            });
            bar.appendChild(b);
        });
        document.body.appendChild(bar);
    }

    var api = {
        version: 2,
        start: function (fx, fy, labelsJson, id) {
            var x = fx * window.innerWidth;
            var y = fy * window.innerHeight;
            var el = document.elementFromPoint(x, y);
            if (!el) {
                return false;
            }
            var labels = {};
            try {
                labels = JSON.parse(labelsJson);
            } catch (e) {
            }
            current = {id: id, field: editable(el)};
            if (current.field && typeof current.field.selectionStart === 'number') {
                current.field.focus();
            } else {
                var range = document.caretRangeFromPoint ? document.caretRangeFromPoint(x, y) : null;
                if (!range) {
                    current = null;
                    return false;
                }
                var sel = window.getSelection();
                sel.removeAllRanges();
                sel.addRange(range);
                if (sel.modify) {
                    sel.modify('move', 'backward', 'word');
                    sel.modify('extend', 'forward', 'word');
                }
            }
            showBar(labels, x, y);
            bridge.onSelectionChanged(id);
            return true;
        },
        clear: function (id) {
            if (!current || (id && current.id !== id)) {
                return false;
            }
            var cleared = current.id;
            current = null;
            removeBar();
            var sel = window.getSelection();
            if (sel) {
                sel.removeAllRanges();
            }
            bridge.onCleared(cleared);
            return true;
        },
        insertText: function (id, text) {
            if (!current || current.id !== id) {
                return 'stale';
            }
            var field = current.field || editable(document.activeElement);
            if (!field) {
                return 'no_focus';
            }
            replaceSelection(field, text);
            api.clear(id);
            return 'pasted';
        }
    };
    document.addEventListener('scroll', function () {
        removeBar();
    }, true);
    window.__SC_SEL = api;
})();
