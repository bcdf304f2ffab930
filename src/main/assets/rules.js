// Filled in by the app after each page load.
function fill(name, text) {
    var items = document.getElementsByClassName(name);
    for (var i = 0; i < items.length; i++) items[i].textContent = text;
}
function setCompany(name) { fill('company', name); }
function textModify(name) { fill('app', name); }
function setqq(qq) { fill('qq', qq); }
function setVipContent(text) { var vip = document.getElementById('vip'); if (vip) vip.textContent = text; }
function setNotice(text) { document.getElementById('notice').textContent = text; }
