// Stand-in content server for the app, written from the app's requests: the HTML pages (local city form and detail via the local_js bridge, share pages (an item, and the VOD items), shake, credit and info pages) and the contact-us data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Renders the pages under /pages/ from the store; null for an unknown page. */
final class Pages {

    private Pages() {
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%;margin:4px 0}"
                + "input,textarea{width:100%;margin:4px 0}button{padding:8px 16px;margin:4px}</style></head><body>"
                + body + "</body></html>";
    }

    static String render(ContentStore store, String base, String path, Map<String, String> query) {
        if (path.equals("contact.json")) {
            JsonArray a = new JsonArray();
            JsonObject o = new JsonObject();
            o.add("Content", store.contactHtml());
            a.add(o);
            return a.toString();
        } else if (path.startsWith("local/add_")) {
            return localForm(path.substring(10).replace(".html", ""));
        } else if (path.startsWith("local/")) {
            return localDetail();
        } else if (path.startsWith("share/")) {
            return share(store, base, path.substring(6).replace(".html", ""), query);
        } else if (path.equals("vod.html")) {
            return vod(store, base);
        } else if (path.equals("shake.html")) {
            return shake();
        } else if (path.equals("coinrule.html")) {
            StringBuilder b = new StringBuilder("<h3>积分规则</h3><ul>");
            for (JsonElement e : store.creditRules()) {
                JsonObject r = e.getAsJsonObject();
                b.append("<li>").append(esc(ContentStore.str(r, "actionType"))).append(": +")
                        .append(ContentStore.num(r, 0, "addCount")).append(" (")
                        .append("onceByDay".equals(ContentStore.str(r, "type")) ? "每天一次" : "每次").append(")</li>");
            }
            return page("积分规则", b.append("</ul>").toString());
        } else if (path.equals("about.html") && query.get("branch") != null && store.item(query.get("branch")) != null) {
            return page("关于我们", "<h3>关于我们</h3><p>" + esc(ContentStore.str(store.item(query.get("branch")), "title")) + "</p>");
        }
        String[][] info = {
                {"download.html", "下载应用", "<h3>下载应用</h3><p><a href=\"" + base + "files/app.apk\">下载安装包</a></p>"},
                {"credit.html", "积分商城", "<h3>积分商城</h3><p>用积分兑换礼品（示例页面）。</p>"},
                {"trip-bus.html", "汽车票", "<h3>汽车票</h3><p>汽车票查询页面。</p>"},
                {"trip-train.html", "火车票", "<h3>火车票</h3><p>火车票查询页面。</p>"},
                {"trip-flight.html", "机票", "<h3>机票</h3><p>机票查询页面。</p>"},
                {"shop.html", "商城", "<h3>商城</h3><p>商城页面。</p>"},
                {"orders.html", "我的订单", "<h3>我的订单</h3><p id=\"user\"></p><script>"
                        + "var m=document.cookie.match(/user_name=([^;]*)/);"
                        + "if(m){document.getElementById('user').textContent=decodeURIComponent(m[1])+'：暂无订单';}"
                        + "else if(window.YouzanBridge){YouzanBridge.getUserInfo();}</script>"},
                {"about.html", "关于我们", "<h3>关于我们</h3><p>本地城市服务平台。</p>"}};
        for (String[] p : info) {
            if (p[0].equals(path)) {
                return page(p[1], p[2]);
            }
        }
        return null;
    }

    /** The local city form page: the app fills pictures in (addPics/delPics) and posts what publish() hands it. */
    static String localForm(String menuId) {
        String script = "var pics=[];"
                + "function addPics(src,i){pics[i]=src;draw();}"
                + "function delPics(){pics=[];draw();}"
                + "function draw(){var h='';for(var i=0;i<pics.length;i++){if(pics[i])h+='<img width=80 src=\"'+pics[i]+'\" onclick=\"local_js.showPic('+i+')\">';}document.getElementById('pics').innerHTML=h;}"
                + "function getUrls(s,u){try{var c=JSON.parse(s).content||{};var d=c.data||{};"
                + "document.getElementById('title').value=c.title||'';document.getElementById('description').value=c.description||'';"
                + "var im=c.imageUrls||[];for(var i=0;i<im.length;i++){pics[i]=im[i];}draw();}catch(e){}}"
                + "function publish(){var o={title:v('title'),description:v('description'),contact:v('contact'),phone:v('phone')};"
                + "if(!o.title){local_js.toast('请填写标题');return;}"
                + "var t=JSON.stringify(o);local_js.publish(t.substring(0,t.length-1));}"
                + "function v(id){return document.getElementById(id).value;}"
                + "window.onload=function(){local_js.initAll();};";
        String body = "<h3>发布信息</h3>"
                + "<input id=\"title\" placeholder=\"标题\">"
                + "<textarea id=\"description\" placeholder=\"描述\"></textarea>"
                + "<input id=\"contact\" placeholder=\"联系人\">"
                + "<input id=\"phone\" placeholder=\"电话\">"
                + "<div id=\"pics\"></div>"
                + "<button onclick=\"local_js.getPic(9)\">添加图片</button>"
                + "<button onclick=\"publish()\">发布</button>"
                + "<input type=\"hidden\" id=\"menuId\" value=\"" + esc(menuId) + "\">"
                + "<script>" + script + "</script>";
        return page("发布信息", body);
    }

    /** The local city detail page: the app hands the summary to getSummary() after initAll(). */
    static String localDetail() {
        String script = "function getSummary(s){var c=(JSON.parse(s).content)||{};"
                + "document.getElementById('title').textContent=c.title||'';"
                + "document.getElementById('date').textContent=c.date||'';"
                + "document.getElementById('text').textContent=(c.description||'')+'\\n'+(c.summary||'');"
                + "var h='',im=c.imageUrls||[];for(var i=0;i<im.length;i++){h+='<img src=\"'+im[i]+'\" onclick=\"local_js.showPic('+i+')\">';}"
                + "document.getElementById('pics').innerHTML=h;}"
                + "window.onload=function(){local_js.initAll();};";
        return page("详情", "<h3 id=\"title\"></h3><p id=\"date\"></p><pre id=\"text\" style=\"white-space:pre-wrap\"></pre>"
                + "<div id=\"pics\"></div><script>" + script + "</script>");
    }

    /** The share page: the item in public, by id (or a VOD file by ?vod=). */
    static String share(ContentStore store, String base, String menuId, Map<String, String> query) {
        if (query.get("vod") != null) {
            String vod = query.get("vod");
            return page("视频", "<video controls width=\"100%\" src=\"" + esc(vod.startsWith("http") ? vod : base + "video/" + vod) + "\"></video>");
        }
        JsonObject item = store.item(query.get("id"));
        if (item == null) {
            return page("内容不存在", "<p>内容不存在</p>");
        }
        return page(ContentStore.str(item, "title"), item(base, item, new StringBuilder()).toString());
    }

    /** An item's title, date, author, pictures and summary. */
    static StringBuilder item(String base, JsonObject item, StringBuilder b) {
        b.append("<h3>").append(esc(ContentStore.str(item, "title"))).append("</h3><p>")
                .append(esc(ContentStore.str(item, "date"))).append(" ").append(esc(ContentStore.str(item, "author"))).append("</p>");
        for (JsonElement e : ContentStore.arr(item, "thumbUrls")) {
            b.append("<img src=\"").append(base).append("images/").append(esc(e.getAsString())).append("\">");
        }
        String summary = ContentStore.str(item, "summary");
        return b.append(summary != null ? summary : "<p>" + esc(ContentStore.str(item, "description")) + "</p>");
    }

    /** The shared VOD page: each VOD item with links to its episodes. */
    static String vod(ContentStore store, String base) {
        StringBuilder b = new StringBuilder("<h2>点播</h2>");
        synchronized (store) {
            for (JsonObject it : store.itemsIn("vod", null)) {
                item(base, it, b).append("<ul>");
                for (JsonElement e : ContentStore.arr(it, "episodes")) {
                    JsonObject ep = e.getAsJsonObject();
                    b.append("<li><a href=\"").append(base).append("video/").append(esc(ContentStore.str(ep, "videoUrl"))).append("\">")
                            .append(esc(ContentStore.str(ep, "title"))).append(" ").append(esc(ContentStore.str(ep, "subtitle"))).append("</a></li>");
                }
                b.append("</ul>");
            }
        }
        return page("点播", b.toString());
    }

    /** The shake page: the app calls show(tip, actionUrl) and shake(userId, itemId). */
    static String shake() {
        String script = "var url=null;"
                + "function show(tip,u){document.getElementById('tip').textContent=tip;url=u;}"
                + "function shake(userId,itemId){if(!url)return;var x=new XMLHttpRequest();x.open('POST',url,true);"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);document.getElementById('result').textContent=r.message;"
                + "if(window.android_js_interface)android_js_interface.showResult(r.message);};"
                + "x.send('json='+encodeURIComponent(JSON.stringify({mode:'shake',userId:userId,id:itemId})));}";
        return page("摇一摇", "<h3 id=\"tip\">摇一摇</h3><p id=\"result\">摇动手机参与活动</p><script>" + script + "</script>");
    }
}
