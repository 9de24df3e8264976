// Stands in for the app's web server (stringapi, boardDtls, FriendsMgmt, multipartimages, Default .aspx pages); state in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    private static final String NO_STRING = "00000000-0000-0000-0000-000000000000";
    private static final String BOARD_FLAG = "Add members or share this board to get suggestions";
    private static final String[] USER_KEYS = {"UserName", "EmailID", "DOB", "MobileNo", "Gender", "ProfilePic",
            "CoverPic", "SocialLink", "SocialID", "SocialType", "Lattitude", "Longitude", "Location", "GCMID"};
    private static final String[] BOARD_KEYS = {"BoardID", "BoardName", "StringID", "CategoryID", "CreatedOn",
            "ModifiedOn", "CreatedBy", "BoardStatus", "IsSuggestionOn", "AllowGuestAccess", "BoardType", "Flag"};
    private static final String[] ITEM_KEYS = {"ItemID", "BoardID", "ItemName", "Sourcelink", "Keywords", "AddedByID",
            "AddedOn", "Description", "ItemType", "PhoneNo", "CalDate", "CalTime", "Lattitude", "Longitude", "DW",
            "ZomatoRestID", "StoreName", "IsInappropriate", "ItemSaveCount", "ItemActivityCount", "ItemSource"};
    // WorkFlowDtlsID, WorkFlowDtls, AliasName (PrintOrder = position + 1)
    private static final String[][] WORKFLOWS = {{"1", "Discovery", "Discovery"}, {"2", "Suggested", "Suggested"},
            {"3", "Saved", "Selected"}, {"4", "Activity", "Activity"}};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private int nextId = 1;
    private long clock = 0;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> boards = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> members = new HashMap<>();
    private final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> views = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> connections = new ArrayList<>();
    private final Map<String, Boolean> follows = new HashMap<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> contacts = new HashMap<>();
    private final Map<String, List<Map<String, String>>> interests = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String[]> data = new ArrayList<>();

    private StubServer(int port) throws IOException {
        loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]));
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- request plumbing

    static class Req {
        String page = "", action = "", base, query;
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] file;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                String n = path.substring(9);
                send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg", uploads.get(n));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.equalsIgnoreCase("/tc.html") || path.equalsIgnoreCase("/pp.html")) {
                String t = path.equalsIgnoreCase("/tc.html") ? "Terms of Use" : "Privacy Policy";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + t + "</title></head><body><h1>" + t
                        + "</h1><p>Placeholder page standing in for the app's " + t + ".</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.toLowerCase(Locale.US).endsWith(".aspx")) {
                Req r = parse(ex, path, body, base);
                Object out = null;
                if (r.action.equals("getogdtls")) {
                    out = og(r.s("PageURL"));
                } else if (!r.action.isEmpty()) {
                    synchronized (this) {
                        out = answer(r);
                    }
                }
                if (out == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("unknown action " + r.page + "?" + r.query).getBytes(StandardCharsets.UTF_8));
                } else {
                    StringBuilder sb = new StringBuilder();
                    json(sb, out);
                    send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static final Set<String> ACTIONS = new LinkedHashSet<>(Arrays.asList(("stringapi:createuser stringapi:isexist "
            + "stringapi:intrest stringapi:insertaoi stringapi:showdashboard stringapi:createdashboard stringapi:showdashboardfriends "
            + "stringapi:showdashboardfriendspending stringapi:myboards stringapi:joinedboards stringapi:categories "
            + "stringapi:categorystrings stringapi:strings stringapi:attributes stringapi:webstore stringapi:userfeedback "
            + "stringapi:updategcm multipartimages:profilepic multipartimages:boardpic multipartimages:coverpic "
            + "boarddtls:boardactions boarddtls:boarddtls boarddtls:boarddetails boarddtls:deleteboard boarddtls:additem "
            + "boarddtls:suggestionoff boarddtls:boarddtlssection boarddtls:insertfriend boarddtls:copyboard boarddtls:resetboard "
            + "boarddtls:getogdtls boarddtls:itemviewed boarddtls:likeitem boarddtls:commentitem boarddtls:viewcomment "
            + "boarddtls:updateitemstatus boarddtls:iteminappropriate boarddtls:removeitem boarddtls:sujestedfriendlist "
            + "friendsmgmt:getfriends friendsmgmt:getnotificationlist friendsmgmt:deletenotification friendsmgmt:frienddashboard "
            + "friendsmgmt:boardfriends friendsmgmt:sujestonfriends friendsmgmt:updatefriendsflag friendsmgmt:connectrequest "
            + "friendsmgmt:disconnectfriend friendsmgmt:acceptrequest friendsmgmt:sendproductnotification friendsmgmt:followuser "
            + "friendsmgmt:followuserstatus friendsmgmt:notificationstatus friendsmgmt:deleteallnotification friendsmgmt:getuserurl "
            + "friendsmgmt:multiplefollowuser friendsmgmt:multidisconnectfriend friendsmgmt:requestlist friendsmgmt:exitboard "
            + "friendsmgmt:insertboardfriends friendsmgmt:additemcopy default:validateurl default:boarddetails").split(" ")));

    private static Req parse(HttpExchange ex, String path, byte[] body, String base) {
        Req r = new Req();
        r.base = base;
        r.page = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).toLowerCase(Locale.US);
        r.query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        for (String pair : r.query.split("&")) {
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            if (!r.p.containsKey(k)) {
                r.p.put(k, eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
            if (r.action.isEmpty() && ACTIONS.contains(r.page + ":" + k.toLowerCase(Locale.US))) {
                r.action = k.toLowerCase(Locale.US);
            }
        }
        int bu = r.query.indexOf("BoardURL=");
        if (bu >= 0) {
            r.p.put("BoardURL", dec(r.query.substring(bu + 9)));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.p.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                }
            }
        } else if (type.toLowerCase(Locale.US).startsWith("multipart/")) {
            r.file = photoPart(type, body);
        }
        return r;
    }

    /** Lenient form decoding: '+' is a space, valid %xx escapes are bytes, raw bytes (read as Latin-1 chars) are kept; UTF-8 result. */
    static String dec(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                bos.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                bos.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 256) {
                bos.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bos.write(b, 0, b.length);
            }
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** The bytes of part photo_file, or null when it is missing, empty or unreadable. */
    private static byte[] photoPart(String type, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) {
            return null;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + m.group(1);
        for (String part : all.split(Pattern.quote(sep))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"photo_file\"")) {
                continue;
            }
            String d = part.substring(h + 4);
            if (d.endsWith("\r\n")) {
                d = d.substring(0, d.length() - 2);
            }
            return d.isEmpty() ? null : d.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** Stores an upload and returns its server-relative path (made absolute on output). */
    private String store(byte[] bytes) {
        String ext = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? ".png"
                : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? ".gif" : ".jpg";
        String name = id() + ext;
        uploads.put(name, bytes);
        return "/uploads/" + name;
    }

    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- JSON

    private static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            String sepr = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sepr);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sepr = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sepr = "";
            for (Object v : (Collection<?>) o) {
                sb.append(sepr);
                json(sb, v);
                sepr = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    private static final Pattern OBJ = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    /** Reads the app's jsonString bodies: an array of flat objects. */
    private static List<Map<String, String>> jsonRows(String s) {
        List<Map<String, String>> rows = new ArrayList<>();
        Matcher m = OBJ.matcher(s);
        while (m.find()) {
            Map<String, String> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Matcher pm = PAIR.matcher(m.group());
            while (pm.find()) {
                row.put(unesc(pm.group(1)), pm.group(2) != null ? unesc(pm.group(2)) : pm.group(3).replace("null", ""));
            }
            rows.add(row);
        }
        return rows;
    }

    private static String unesc(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'u' && i + 4 < s.length()) {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> success(boolean ok) {
        return row("success", ok ? 1 : 0);
    }

    // ---------------------------------------------------------------- reference data

    private void loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.txt");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/stubserver/data.txt"));
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = br.readLine()) != null) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) {
                    f[i] = f[i].trim();
                }
                data.add(f);
            }
        }
        br.close();
    }

    /** Data rows of a section whose field i equals v (any v when null). */
    private List<String[]> data(String section, int i, String v) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : data) {
            if (f[0].equals(section) && (v == null || f[i].equalsIgnoreCase(v))) {
                out.add(f);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers over the state

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String abs(Req r, Object path) {
        String p = str(path);
        return p.startsWith("/") ? r.base + p : p;
    }

    private String name(String uid) {
        Map<String, Object> u = users.get(uid);
        return u == null ? "" : str(u.get("UserName"));
    }

    private String pic(Req r, String uid) {
        Map<String, Object> u = users.get(uid);
        return u == null ? "" : abs(r, u.get("ProfilePic"));
    }

    private Map<String, String> members(String bid) {
        Map<String, String> m = members.get(bid);
        if (m == null) {
            m = new LinkedHashMap<>();
            members.put(bid, m);
        }
        return m;
    }

    private void touch(Map<String, Object> b) {
        b.put("ModifiedOn", now("MM/dd/yyyy hh:mm:ss a"));
        b.put("_mod", ++clock);
    }

    /** Boards matching a filter, most recently modified first. */
    private List<Map<String, Object>> boardsWhere(java.util.function.Predicate<Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : boards.values()) {
            if (f.test(b)) {
                out.add(b);
            }
        }
        out.sort((a, b) -> Long.compare((Long) b.get("_mod"), (Long) a.get("_mod")));
        return out;
    }

    private String owner(String bid) {
        Map<String, Object> b = boards.get(bid);
        return b == null ? "" : str(b.get("CreatedBy"));
    }

    private int activity(Map<String, Object> it) {
        String iid = str(it.get("ItemID"));
        return likesOf(iid).size() + commentCount(iid) + (Integer) it.get("ItemActivityCount");
    }

    private Set<String> likesOf(String iid) {
        Set<String> s = likes.get(iid);
        return s == null ? new LinkedHashSet<String>() : s;
    }

    private int commentCount(String iid) {
        int n = 0;
        for (Map<String, Object> c : comments) {
            n += c.get("ItemID").equals(iid) ? 1 : 0;
        }
        return n;
    }

    /** Items of a board (newest first), of one workflow when wf is non-null. */
    private List<Map<String, Object>> itemsOf(String bid, String wf) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : items.values()) {
            if (it.get("BoardID").equals(bid) && (wf == null || (wf.equalsIgnoreCase("Activity")
                    ? activity(it) > 0 : wf.equalsIgnoreCase(str(it.get("Workflow")))))) {
                out.add(0, it);
            }
        }
        return out;
    }

    private Map<String, Object> itemRow(Req r, Map<String, Object> it, String viewer) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : ITEM_KEYS) {
            o.put(k, it.get(k));
        }
        String iid = str(it.get("ItemID")), adder = str(it.get("AddedByID")), owner = owner(str(it.get("BoardID")));
        int nl = likesOf(iid).size(), nc = commentCount(iid);
        o.put("Picturelink", abs(r, it.get("Picturelink")));
        o.put("AddedBy", name(adder));
        o.put("Views", views.containsKey(iid) ? views.get(iid).size() : 0);
        o.put("Likes", nl);
        o.put("Comments", nc);
        o.put("IsLike", likesOf(iid).contains(viewer) ? 1 : 0);
        o.put("ActionsAlias", nl + nc > 0 ? nl + " Likes " + nc + " Comments" : "");
        o.put("ItemSuggestionCount", adder.equals(owner) ? 0 : 1);
        o.put("OwnSuggested", adder.equals(viewer) && !viewer.equals(owner));
        o.put("IsRead", 0);
        o.put("WorkflowName", it.get("Workflow"));
        return o;
    }

    private int unread(String uid, String bid, String actor, String... categories) {
        int n = 0;
        for (Map<String, Object> nt : notifications) {
            if (nt.get("UserID").equals(uid) && !(Boolean) nt.get("IsRead") && (bid == null || bid.equals(nt.get("BoardID")))
                    && (actor == null || actor.equals(nt.get("NotifyByID")))
                    && (categories.length == 0 || Arrays.asList(categories).contains(nt.get("Category")))) {
                n++;
            }
        }
        return n;
    }

    /** Board fields as every board list reads them, seen by viewer. */
    private Map<String, Object> boardRow(Req r, Map<String, Object> b, String viewer) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : BOARD_KEYS) {
            o.put(k, b.get(k));
        }
        String bid = str(b.get("BoardID")), owner = str(b.get("CreatedBy"));
        o.put("CoverImagePath", abs(r, b.get("CoverImagePath")));
        o.put("CoverImageThumbPath", abs(r, b.get("CoverImagePath")));
        o.put("BoardURL", r.base + "/b/" + bid);
        int v = 0, l = 0, c = 0;
        for (Map<String, Object> it : itemsOf(bid, null)) {
            Map<String, Object> ir = itemRow(r, it, viewer);
            v += (Integer) ir.get("Views");
            l += (Integer) ir.get("Likes");
            c += (Integer) ir.get("Comments");
        }
        o.put("Views", v);
        o.put("Likes", l);
        o.put("Comments", c);
        o.put("Suggested", itemsOf(bid, "Suggested").size());
        o.put("Saved", itemsOf(bid, "Saved").size());
        o.put("Activity", itemsOf(bid, "Activity").size());
        o.put("BoardNotiCount", unread(viewer, bid, null));
        o.put("BoardFriendCnt", members(bid).size());
        String st = members(bid).get(viewer);
        o.put("Status", st == null ? "Pending" : st);
        o.put("FollowStatus", st == null ? "Pending" : st);
        o.put("JoinButtonFlag", st != null || Boolean.TRUE.equals(b.get("AllowGuestAccess")) ? "1" : "0");
        o.put("UserName", name(owner));
        o.put("ProfilePic", pic(r, owner));
        o.put("ProfilePicThumb", pic(r, owner));
        return o;
    }

    /** Grouped rows: one per item with the board fields repeated; an empty board as one board-only row. */
    private List<Map<String, Object>> boardRows(Req r, List<Map<String, Object>> list, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : list) {
            Map<String, Object> br = boardRow(r, b, viewer);
            List<Map<String, Object>> its = itemsOf(str(b.get("BoardID")), null);
            if (its.isEmpty()) {
                rows.add(br);
            }
            for (Map<String, Object> it : its) {
                Map<String, Object> o = itemRow(r, it, viewer);
                o.putAll(br);
                rows.add(o);
            }
        }
        return rows;
    }

    private Map<String, Object> userByKey(String key, String value) {
        for (Map<String, Object> u : users.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(u.get(key)))) {
                return u;
            }
        }
        return null;
    }

    /** The user a contact value names: a SocialID, an e-mail or a phone number (last 10 digits). */
    private Map<String, Object> userByAny(String v) {
        Map<String, Object> u = userByKey("SocialID", v);
        u = u != null ? u : userByKey("EmailID", v);
        String d = v.replaceAll("[^0-9]", "");
        for (Map<String, Object> x : users.values()) {
            String m = str(x.get("MobileNo")).replaceAll("[^0-9]", "");
            if (u == null && d.length() >= 6 && m.length() >= 6 && (m.endsWith(d.substring(Math.max(0, d.length() - 10)))
                    || d.endsWith(m.substring(Math.max(0, m.length() - 10))))) {
                u = x;
            }
        }
        return u;
    }

    private Map<String, Object> userBySocial(Req r) {
        for (Map<String, Object> u : users.values()) {
            if (!r.s("SocialID").isEmpty() && r.s("SocialID").equals(u.get("SocialID")) && r.s("SocialType").equalsIgnoreCase(str(u.get("SocialType")))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> connection(String a, String b) {
        for (Map<String, Object> c : connections) {
            if ((c.get("RequesterUserID").equals(a) && c.get("TargetUserID").equals(b))
                    || (c.get("RequesterUserID").equals(b) && c.get("TargetUserID").equals(a))) {
                return c;
            }
        }
        return null;
    }

    private List<String> friendsOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> c : connections) {
            if (c.get("Status").equals("Accepted") && (c.get("RequesterUserID").equals(uid) || c.get("TargetUserID").equals(uid))) {
                out.add(str(c.get(c.get("RequesterUserID").equals(uid) ? "TargetUserID" : "RequesterUserID")));
            }
        }
        return out;
    }

    private String relation(String uid, String other) {
        Map<String, Object> c = connection(uid, other);
        if (c == null) {
            return "connect";
        }
        return c.get("Status").equals("Accepted") ? "connected" : c.get("RequesterUserID").equals(uid) ? "Request Pending" : "connect";
    }

    private static String relationText(String status) {
        return status.equals("connected") ? "Disconnect" : status.equals("Request Pending") ? "Pending" : "Connect";
    }

    private boolean following(String uid, String other) {
        Boolean f = follows.get(uid + "/" + other);
        return f == null || f;
    }

    /** One row about user f for uid, with the keys all friend parsers read. */
    private Map<String, Object> friendRow(Req r, String uid, Map<String, Object> f) {
        String fid = str(f.get("UserDataID"));
        Map<String, Object> c = connection(uid, fid);
        List<Map<String, Object>> theirs = boardsWhere(b -> b.get("CreatedBy").equals(fid) && members(str(b.get("BoardID"))).containsKey(uid));
        int l = 0, cm = 0, v = 0, a = 0;
        for (Map<String, Object> it : items.values()) {
            if (it.get("AddedByID").equals(fid)) {
                Map<String, Object> ir = itemRow(r, it, uid);
                l += (Integer) ir.get("Likes");
                cm += (Integer) ir.get("Comments");
                v += (Integer) ir.get("Views");
                a++;
            }
        }
        String status = relation(uid, fid);
        return row("FriendID", fid, "UserDataID", fid, "FullName", str(f.get("UserName")),
                "ContactType", c != null ? c.get("ContactType") : str(f.get("SocialType")), "EmailID", str(f.get("EmailID")),
                "SocialID", str(f.get("SocialID")), "UserID", uid, "UserName", str(f.get("UserName")),
                "ProfilePic", pic(r, fid), "ProfilePicThumb", pic(r, fid),
                "BoardID", theirs.isEmpty() ? "" : theirs.get(0).get("BoardID"),
                "BoardName", theirs.isEmpty() ? "" : theirs.get(0).get("BoardName"), "Likes", l, "Comments", cm, "Views", v,
                "Activities", a, "BoardCount", theirs.size(), "NotificationCount", unread(uid, null, fid),
                "FollowStatus", following(uid, fid) ? "Unfollow" : "Follow", "Status", status, "StatusText", relationText(status));
    }

    /** Creates a notification unless the recipient is the actor or has muted the actor. */
    private void notify(String to, String by, String category, String type, String bid, String iid, String text) {
        if (to.isEmpty() || to.equals(by) || !users.containsKey(to) || !following(to, by)) {
            return;
        }
        notification(to, by, category, type, bid, iid, boards.containsKey(bid) ? str(boards.get(bid).get("BoardName")) : name(by),
                name(by) + " " + text);
    }

    /** Stores a notification for a user and returns it, so that a caller can add fields. */
    private Map<String, Object> notification(String to, String by, String category, String type, String bid, String iid,
                                             String title, String description) {
        Map<String, Object> n = row("NotificationID", id(), "UserID", to, "NotifyByID", by, "Category", category, "Type", type,
                "BoardID", bid, "ItemID", iid, "Title", title, "Description", description,
                "NotificationDate", now("dd MMM yyyy hh:mm a"), "IsRead", false);
        notifications.add(n);
        return n;
    }

    private Map<String, Object> notificationRow(Req r, Map<String, Object> n) {
        Map<String, Object> o = new LinkedHashMap<>();
        Map<String, Object> it = items.get(str(n.get("ItemID")));
        if (n.get("Type").equals("Item") && it != null) {
            o.putAll(itemRow(r, it, str(n.get("UserID"))));
            o.put("ItemDesc", o.remove("Description"));
            o.remove("IsLike");
        }
        String bid = str(n.get("BoardID")), by = str(n.get("NotifyByID"));
        Map<String, Object> b = boards.get(bid);
        o.putAll(row("NotificationID", n.get("NotificationID"), "Title", n.get("Title"), "Description", n.get("Description"),
                "BoardID", bid, "NotificationDate", n.get("NotificationDate"), "NotificationImage", abs(r, b == null ? n.get("Picture") : b.get("CoverImagePath")),
                "ButtonName", str(n.get("ButtonName")), "ButtonUrl", abs(r, n.get("ButtonUrl")), "ActivityID", "", "IsLike", "", "Comment", "", "UserID", n.get("UserID"),
                "NotifyByID", by, "ProfilePicThumb", pic(r, by), "UserPicUrl", pic(r, by), "IsRead", n.get("IsRead"), "Type", n.get("Type"),
                "IsFriend", owner(bid).equals(n.get("UserID")) ? "False" : "True"));
        if (b != null) {
            o.putAll(row("CategoryID", b.get("CategoryID"), "BoardName", b.get("BoardName"), "BoardStatus", b.get("BoardStatus"),
                    "BoardURL", r.base + "/b/" + bid, "BoardImage", abs(r, b.get("CoverImagePath"))));
        }
        return o;
    }

    private Map<String, Object> newBoard(String ownerId) {
        String bid = id();
        Map<String, Object> b = row("BoardID", bid, "BoardName", "", "StringID", NO_STRING, "CategoryID", "",
                "CreatedOn", now("MM/dd/yyyy hh:mm:ss a"), "CreatedBy", ownerId, "BoardStatus", "Public", "IsSuggestionOn", true,
                "AllowGuestAccess", true, "BoardType", "", "Flag", BOARD_FLAG, "CoverImagePath", "");
        touch(b);
        boards.put(bid, b);
        return b;
    }

    private void deleteItem(String iid) {
        items.remove(iid);
        likes.remove(iid);
        views.remove(iid);
        comments.removeIf(c -> c.get("ItemID").equals(iid));
        notifications.removeIf(n -> iid.equals(n.get("ItemID")));
    }

    private Map<String, Object> addItem(String bid, String uid, String type, String wf, Map<String, Object> fields) {
        Map<String, Object> b = boards.get(bid);
        String owner = str(b.get("CreatedBy"));
        String iid = id();
        Map<String, Object> it = row("ItemID", iid, "BoardID", bid, "AddedByID", uid, "AddedOn", now("MM/dd/yyyy hh:mm:ss a"),
                "ItemType", type, "IsInappropriate", false, "ItemSaveCount", 0, "ItemActivityCount", 0, "ZomatoRestID", "", "StoreName", "");
        it.putAll(fields);
        it.put("Workflow", wf.equalsIgnoreCase("Discovery") ? "Discovery" : wf.equalsIgnoreCase("Suggested") ? "Suggested"
                : wf.equalsIgnoreCase("Saved") ? "Saved" : uid.equals(owner) ? "Saved" : "Suggested");
        items.put(iid, it);
        touch(b);
        String what = type + " item \"" + fields.get("ItemName") + "\" to " + b.get("BoardName");
        if (uid.equals(owner)) {
            for (Map.Entry<String, String> m : members(bid).entrySet()) {
                if (m.getValue().equals("following")) {
                    notify(m.getKey(), uid, "Friend", "Item", bid, iid, "added a " + what);
                }
            }
        } else {
            notify(owner, uid, "Home", "Item", bid, iid, "suggested a " + what);
        }
        return it;
    }

    private static String weekday(String calDate) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            f.setLenient(false);
            return new SimpleDateFormat("EEEE", Locale.US).format(f.parse(calDate));
        } catch (Exception e) {
            return "";
        }
    }

    private void disconnect(String uid, String fid) {
        Map<String, Object> c = connection(uid, fid);
        connections.remove(c);
        follows.remove(uid + "/" + fid);
        follows.remove(fid + "/" + uid);
    }

    private Object status(String uid, String fid, boolean ok) {
        String st = relation(uid, fid);
        return row("success", ok ? 1 : 0, "Status", st, "StatusText", relationText(st));
    }

    /** Deep link answer row for a board. */
    private List<Object> boardLink(Req r, String bid, String uid) {
        Map<String, Object> b = boards.get(bid);
        if (b == null) {
            return new ArrayList<>();
        }
        String owner = str(b.get("CreatedBy"));
        boolean friend = members(bid).containsKey(uid) || friendsOf(uid).contains(owner) || owner.equals(uid);
        return new ArrayList<Object>(Arrays.asList(row("DeepLinkType", "Board", "BoardID", bid, "BoardName", b.get("BoardName"),
                "CategoryID", b.get("CategoryID"), "BoardStatus", b.get("BoardStatus"), "BoardURL", r.base + "/b/" + bid,
                "IsFriend", friend ? 1 : 0, "CoverImageThumbPath", abs(r, b.get("CoverImagePath")), "CreatedBy", owner,
                "FriendName", name(owner), "ProfilePic", pic(r, owner), "UserDataID", owner)));
    }

    private String img(Req r, String name) {
        return r.base + "/img/" + name + ".png";
    }

    // ---------------------------------------------------------------- the actions

    private Object answer(Req r) throws IOException {
        String uid = r.s("UserID"), bid = r.s("BoardID"), iid = r.p.containsKey("ItemID") ? r.s("ItemID") : r.s("ProductID");
        Map<String, Object> b = boards.get(bid), it = items.get(iid);
        List<Object> out = new ArrayList<>();
        switch (r.page + ":" + r.action) {
            case "stringapi:createuser": {
                Map<String, Object> u = users.get(uid);
                if (u == null && uid.isEmpty()) {
                    u = userBySocial(r);
                    if (u == null) {
                        uid = id();
                        u = row("UserDataID", uid, "ProfilePic", "", "CoverPic", "", "CreatedOn", now("MM/dd/yyyy"));
                        users.put(uid, u);
                        for (String[] f : data("message", 0, null)) {
                            notification(uid, "", "Inbox", "Message", "", "", f[1], f[2])
                                    .putAll(row("Picture", "/img/" + f[3] + ".png", "ButtonName", f[4], "ButtonUrl", f[5]));
                        }
                    }
                }
                if (u == null) {
                    return row("success", 0, "message", "User not found");
                }
                for (String k : USER_KEYS) {
                    if (r.p.containsKey(k) && !(k.endsWith("Pic") && r.s(k).isEmpty())) {
                        u.put(k, r.s(k));
                    }
                }
                return row("success", 1, "UserID", u.get("UserDataID"));
            }
            case "stringapi:isexist": {
                Map<String, Object> u = userBySocial(r);
                if (u == null) {
                    out.add(row("IsExist", 0));
                    return out;
                }
                Map<String, Object> o = row("IsExist", 1, "UserDataID", u.get("UserDataID"));
                for (String k : USER_KEYS) {
                    o.put(k, k.endsWith("Pic") ? abs(r, u.get(k)) : str(u.get(k)));
                }
                String sw = "";
                for (Map<String, Object> x : users.values()) {
                    if (x != u && !str(u.get("EmailID")).isEmpty() && str(u.get("EmailID")).equalsIgnoreCase(str(x.get("EmailID")))
                            && !str(u.get("SocialType")).equalsIgnoreCase(str(x.get("SocialType")))) {
                        sw = str(x.get("SocialID"));
                    }
                }
                o.put("SwitchSocialID", sw);
                out.add(o);
                return out;
            }
            case "stringapi:intrest":
                for (String[] f : data("interest", 0, null)) {
                    out.add(row("CategoryID", f[1], "CatName", f[2], "SubCatID", f[3], "SubCatName", f[4], "Description", f[5],
                            "ImagePath", img(r, "sub" + f[3]), "ImageThumbPath", img(r, "sub" + f[3])));
                }
                return out;
            case "stringapi:insertaoi": {
                List<Map<String, String>> rows = jsonRows(r.s("jsonString"));
                if (!rows.isEmpty()) {
                    interests.put(rows.get(0).get("UserID"), rows);
                }
                return success(true);
            }
            case "stringapi:showdashboard": {
                int requests = 0;
                for (Map<String, Object> c : connections) {
                    requests += c.get("TargetUserID").equals(uid) && c.get("Status").equals("Pending") ? 1 : 0;
                }
                List<Object> counts = new ArrayList<Object>(Arrays.asList(row("Type", "Home", "Cnt", unread(uid, null, null, "Home", "Inbox")),
                        row("Type", "Joined", "Cnt", unread(uid, null, null, "Friend")),
                        row("Type", "Members", "Cnt", requests + unread(uid, null, null, "Joined")), row("Type", "Request", "Cnt", requests)));
                final String u = uid;
                return row("Counts", counts, "BoardData", boardRows(r, boardsWhere(x -> x.get("CreatedBy").equals(u)), uid));
            }
            case "stringapi:createdashboard": {
                boolean created = bid.isEmpty();
                if (created) {
                    if (!users.containsKey(r.s("CreatedBy"))) {
                        return row("success", 0, "Message", "Unknown user");
                    }
                    b = newBoard(r.s("CreatedBy"));
                    bid = str(b.get("BoardID"));
                } else if (b == null) {
                    return row("success", 0, "Message", "Board not found");
                }
                for (String k : new String[]{"BoardName", "StringID", "CategoryID", "BoardStatus"}) {
                    if (r.p.containsKey(k)) {
                        b.put(k, k.equals("StringID") && r.s(k).isEmpty() ? NO_STRING : r.s(k));
                    }
                }
                if (!r.s("IsSuggestionOn").isEmpty()) {
                    b.put("IsSuggestionOn", r.s("IsSuggestionOn").equalsIgnoreCase("True"));
                }
                if (!r.s("IsGuestAccess").isEmpty()) {
                    b.put("AllowGuestAccess", r.s("IsGuestAccess").equalsIgnoreCase("True"));
                }
                if (created && !data("string", 1, str(b.get("StringID"))).isEmpty()) {
                    b.put("CoverImagePath", "/img/string" + b.get("StringID") + ".png");
                }
                touch(b);
                if (!r.s("jsonString").isEmpty()) {
                    Map<String, String> old = members(bid), now = new LinkedHashMap<>();
                    for (Map<String, String> m : jsonRows(r.s("jsonString"))) {
                        String fid = str(m.get("FriendID"));
                        if (users.containsKey(fid) && !fid.equals(b.get("CreatedBy")) && !now.containsKey(fid)) {
                            now.put(fid, old.containsKey(fid) ? old.get(fid) : "Pending");
                            if (!old.containsKey(fid)) {
                                notify(fid, str(b.get("CreatedBy")), "Friend", "Board", bid, "", "added you to the board " + b.get("BoardName"));
                            }
                        }
                    }
                    members.put(bid, now);
                }
                return row("success", 1, "BoardID", bid);
            }
            case "stringapi:showdashboardfriends":
            case "stringapi:showdashboardfriendspending": {
                final String u = uid, st = r.action.endsWith("pending") ? "Pending" : "following";
                return boardRows(r, boardsWhere(x -> st.equals(members(str(x.get("BoardID"))).get(u))), uid);
            }
            case "stringapi:myboards":
                for (Map<String, Object> x : boardsWhere(x -> x.get("CreatedBy").equals(r.s("UserID")))) {
                    out.add(row("BoardID", x.get("BoardID"), "BoardName", x.get("BoardName"), "CoverImagePath", abs(r, x.get("CoverImagePath"))));
                }
                return out;
            case "stringapi:joinedboards":
            case "friendsmgmt:frienddashboard": {
                final String u = uid, fid = r.s("FriendID");
                final boolean deep = r.s("Type").equalsIgnoreCase("DeepLink");
                return boardRows(r, boardsWhere(x -> x.get("CreatedBy").equals(fid) && (members(str(x.get("BoardID"))).containsKey(u)
                        || deep && x.get("BoardID").equals(r.s("BoardID")))), uid);
            }
            case "stringapi:categories":
                for (String[] f : data("category", 0, null)) {
                    out.add(row("CategoryID", f[1], "CatName", f[2], "CatImagePath", img(r, "cat" + f[1]), "CatImageThumbPath", img(r, "cat" + f[1]),
                            "Description", f[4], "IsActive", true, "PrintOrder", Integer.parseInt(f[3])));
                }
                return out;
            case "stringapi:categorystrings":
                for (String[] f : data("string", 2, r.s("CategoryID"))) {
                    out.add(row("StringID", f[1], "CategoryID", f[2], "StringText", f[4], "StringImagePath", img(r, "string" + f[1]),
                            "StringURL", r.base + "/s/" + f[1], "Status", f[3]));
                }
                return out;
            case "stringapi:strings": {
                int order = 1;
                for (String[] f : data("part", 1, r.s("StringID"))) {
                    out.add(row("StringID", f[1], "StringDtlsID", f[2], "Flag", f[3], "StringText", f[4], "StringImagePath", "",
                            "Source", "", "PrintOrder", order++, "IsDefault", "True", "Status", "Public", "AttributeDefault", f[5]));
                }
                return out;
            }
            case "stringapi:attributes":
                for (String[] f : data("attr", 1, r.s("StringDtlsID"))) {
                    out.add(row("AttributeDtlsID", f[2], "AttributeValues", f[3]));
                }
                return out;
            case "stringapi:webstore": {
                List<String[]> stores = data("store", 2, r.s("CategoryID"));
                for (String[] f : stores.isEmpty() ? data("store", 0, null) : stores) {
                    out.add(row("WebstoreID", f[1], "WebstoreName", f[3], "WebstorePic", img(r, "store" + f[1]), "WebstoreUrl", f[4]));
                }
                return out;
            }
            case "stringapi:userfeedback":
                feedback.add(new String[]{uid, r.s("Feedback")});
                return success(true);
            case "stringapi:updategcm":
                if (users.containsKey(uid)) {
                    users.get(uid).put("GCMID", r.s("GCMID"));
                }
                return success(users.containsKey(uid));
            case "multipartimages:profilepic":
            case "multipartimages:coverpic": {
                Map<String, Object> u = users.get(uid);
                if (u == null || r.file == null) {
                    return success(false);
                }
                String key = r.action.equals("profilepic") ? "ProfilePic" : "CoverPic";
                u.put(key, store(r.file));
                return row("success", 1, key + "URL", abs(r, u.get(key)));
            }
            case "multipartimages:boardpic":
                if (b == null || r.file == null) {
                    return success(false);
                }
                b.put("CoverImagePath", store(r.file));
                touch(b);
                return row("success", 1, "CoverImagePath", abs(r, b.get("CoverImagePath")));
            case "boarddtls:boardactions": {
                List<String[]> a = data("action", 1, r.s("CategoryID"));
                String[] f = (a.isEmpty() || r.s("CategoryID").isEmpty() ? data("action", 1, "*") : a).get(0);
                String[] flags = f[2].split("\\s+");
                out.add(row("BoardActionID", f[1], "CategoryID", r.s("CategoryID"), "Images", flags[0].equals("1"), "Weblink", flags[1].equals("1"),
                        "Contact", flags[2].equals("1"), "DateTime", flags[3].equals("1"), "Location", flags[4].equals("1"), "Text", flags[5].equals("1")));
                return out;
            }
            case "boarddtls:boarddtls":
                if (b == null) {
                    return out;
                }
                for (int i = 0; i < WORKFLOWS.length; i++) {
                    String owner = str(b.get("CreatedBy"));
                    Map<String, Object> wr = row("WorkFlowDtlsID", WORKFLOWS[i][0], "WorkFlowDtls", WORKFLOWS[i][1], "AliasName", WORKFLOWS[i][2],
                            "BoardID", bid, "BoardUserName", name(owner), "BoardUserPicURL", pic(r, owner), "Flag", b.get("Flag"), "PrintOrder", i + 1);
                    List<Map<String, Object>> its = itemsOf(bid, WORKFLOWS[i][1]);
                    if (its.isEmpty()) {
                        out.add(wr);
                    }
                    for (Map<String, Object> x : its.subList(0, Math.min(10, its.size()))) {
                        Map<String, Object> o = itemRow(r, x, uid);
                        o.putAll(wr);
                        out.add(o);
                    }
                }
                return out;
            case "boarddtls:boarddtlssection": {
                String wf = "";
                for (String[] w : WORKFLOWS) {
                    wf = w[0].equals(r.s("WorkflowDtlsID")) ? w[1] : wf;
                }
                int page = r.s("PageNo").isEmpty() ? 1 : Integer.parseInt(r.s("PageNo"));
                List<Map<String, Object>> its = b == null || wf.isEmpty() ? new ArrayList<Map<String, Object>>() : itemsOf(bid, wf);
                for (int i = (page - 1) * 10; i >= 0 && i < Math.min(page * 10, its.size()); i++) {
                    out.add(itemRow(r, its.get(i), uid));
                }
                return out;
            }
            case "boarddtls:boarddetails":
                if (b != null) {
                    Map<String, Object> o = boardRow(r, b, uid);
                    o.put("Printorder", 1);
                    out.add(o);
                }
                return out;
            case "boarddtls:deleteboard": {
                if (b == null) {
                    return success(false);
                }
                final String gone = bid;
                boards.remove(bid);
                members.remove(bid);
                for (Map<String, Object> x : itemsOf(bid, null)) {
                    deleteItem(str(x.get("ItemID")));
                }
                notifications.removeIf(n -> gone.equals(n.get("BoardID")));
                return success(true);
            }
            case "boarddtls:additem": {
                if (b == null || !users.containsKey(uid)) {
                    return success(false);
                }
                String type = r.s("AddItem"), src = r.s("SourceLink");
                Map<String, Object> f = row("ItemName", r.s("ItemName"), "Sourcelink", src, "Keywords", r.s("Keywords"),
                        "Description", r.s("Desc"), "PhoneNo", r.s("sPhoneNo"), "CalDate", r.s("sCalDate"), "CalTime", r.s("sCalTime"),
                        "DW", weekday(r.s("sCalDate")), "Lattitude", r.s("sLat"), "Longitude", r.s("sLong"), "ItemSource", r.s("ItemSource"),
                        "Picturelink", r.file != null ? store(r.file) : type.equalsIgnoreCase("Web") ? src : "");
                return row("success", 1, "ItemID", addItem(bid, uid, type, r.s("WorkflowName"), f).get("ItemID"));
            }
            case "boarddtls:suggestionoff":
                if (b != null) {
                    b.put("IsSuggestionOn", r.s("SuggestionOff").equals("1"));
                }
                return success(b != null);
            case "boarddtls:copyboard": {
                if (b == null) {
                    return success(false);
                }
                Map<String, Object> c = newBoard(str(b.get("CreatedBy")));
                for (String k : new String[]{"BoardName", "StringID", "CategoryID", "BoardStatus", "IsSuggestionOn", "AllowGuestAccess", "BoardType", "CoverImagePath"}) {
                    c.put(k, b.get(k));
                }
                members.put(str(c.get("BoardID")), new LinkedHashMap<>(members(bid)));
                return row("success", 1, "BoardID", c.get("BoardID"));
            }
            case "boarddtls:resetboard":
                for (Map<String, Object> x : itemsOf(bid, null)) {
                    deleteItem(str(x.get("ItemID")));
                }
                if (b != null) {
                    touch(b);
                }
                return success(b != null);
            case "boarddtls:insertfriend": {
                // Facebook contacts carry the Facebook id in EmailID; phone/e-mail contacts an e-mail or a MobileNo
                List<Map<String, String>> list = jsonRows(r.s("jsonString"));
                String type = r.s("ContactType");
                boolean fb = type.equalsIgnoreCase("Facebook");
                contacts.put(uid + "/" + type, list);
                for (Map<String, String> c : list) {
                    String key = str(c.get("EmailID")).isEmpty() ? str(c.get("MobileNo")) : str(c.get("EmailID"));
                    Map<String, Object> f = fb ? userByKey("SocialID", key) : userByAny(key);
                    if (f != null && (!fb || "Facebook".equalsIgnoreCase(str(f.get("SocialType")))) && !f.get("UserDataID").equals(uid)) {
                        Map<String, Object> o = friendRow(r, uid, f);
                        o.put("ContactType", type);
                        o.put("FullName", c.get("FullName") != null ? c.get("FullName") : f.get("UserName"));
                        if (!fb) {
                            o.put("SocialID", key);
                        }
                        out.add(o);
                    } else if (!fb && f == null) {
                        out.add(row("FriendID", "", "UserDataID", "", "FullName", str(c.get("FullName")), "ContactType", type,
                                "EmailID", str(c.get("EmailID")), "SocialID", key, "UserID", uid, "ProfilePic", "", "ProfilePicThumb", "",
                                "BoardCount", 0, "Status", "invite", "StatusText", "Invite"));
                    }
                }
                return out;
            }
            case "boarddtls:itemviewed":
            case "boarddtls:likeitem":
                if (it == null || uid.isEmpty()) {
                    return success(false);
                }
                if (r.action.equals("itemviewed")) {
                    views.computeIfAbsent(iid, k -> new LinkedHashSet<>()).add(uid);
                } else if (r.s("Flag").equals("1")) {
                    likes.computeIfAbsent(iid, k -> new LinkedHashSet<>()).add(uid);
                    notify(str(it.get("AddedByID")), uid, "Home", "Item", str(it.get("BoardID")), iid, "liked " + it.get("ItemName"));
                } else {
                    likesOf(iid).remove(uid);
                }
                return success(true);
            case "boarddtls:commentitem":
                if (it == null || r.s("Comment").isEmpty()) {
                    return success(false);
                }
                comments.add(row("ActivityID", id(), "ItemID", iid, "UserID", uid, "Comment", r.s("Comment"), "ActivityDate", now("dd MMM yyyy hh:mm a")));
                notify(str(it.get("AddedByID")), uid, "Home", "Item", str(it.get("BoardID")), iid, "commented on " + it.get("ItemName"));
                return success(true);
            case "boarddtls:viewcomment":
                for (Map<String, Object> c : comments) {
                    if (c.get("ItemID").equals(iid)) {
                        Map<String, Object> o = new LinkedHashMap<>(c);
                        o.put("UserName", name(str(c.get("UserID"))));
                        o.put("ProfilePicThumb", pic(r, str(c.get("UserID"))));
                        out.add(o);
                    }
                }
                return out;
            case "boarddtls:updateitemstatus":
                if (it != null) {
                    it.put("Workflow", r.s("WorkflowName").isEmpty() ? "Saved" : r.s("WorkflowName"));
                    it.put("ItemSaveCount", (Integer) it.get("ItemSaveCount") + 1);
                }
                return success(it != null);
            case "boarddtls:iteminappropriate":
                if (it != null) {
                    it.put("IsInappropriate", true);
                }
                return success(it != null);
            case "boarddtls:removeitem":
                if (it != null) {
                    deleteItem(iid);
                }
                return success(it != null);
            case "boarddtls:sujestedfriendlist":
                for (Map<String, Object> n : notifications) {
                    if (iid.equals(n.get("ItemID")) && n.get("Category").equals("Inbox")) {
                        out.add(row("UserName", name(str(n.get("UserID"))), "ProfilePicThumb", pic(r, str(n.get("UserID"))), "IsRead", n.get("IsRead")));
                    }
                }
                return out;
            case "friendsmgmt:getfriends":
            case "friendsmgmt:sujestonfriends":
                for (String fid : friendsOf(uid)) {
                    out.add(friendRow(r, uid, users.get(fid)));
                }
                return out;
            case "friendsmgmt:requestlist":
                for (Map<String, Object> c : connections) {
                    if (c.get("TargetUserID").equals(uid) && c.get("Status").equals("Pending")) {
                        String from = str(c.get("RequesterUserID"));
                        out.add(row("ConnectionID", c.get("ConnectionID"), "UserID", uid, "SocialID", str(users.get(from).get("SocialID")),
                                "Status", "Pending", "UserDataID", from, "RequesterName", name(from), "ProfilePic", pic(r, from),
                                "ProfilePicThumb", pic(r, from), "RequestText", name(from) + " wants to connect with you"));
                    }
                }
                return out;
            case "friendsmgmt:getnotificationlist":
                for (Map<String, Object> n : notifications) {
                    if (n.get("UserID").equals(uid) && r.s("Type").equalsIgnoreCase(str(n.get("Category")))) {
                        out.add(0, notificationRow(r, n));
                    }
                }
                return out;
            case "friendsmgmt:notificationstatus":
            case "friendsmgmt:deletenotification": {
                Iterator<Map<String, Object>> i = notifications.iterator();
                while (i.hasNext()) {
                    Map<String, Object> n = i.next();
                    if (n.get("NotificationID").equals(r.s("NotificationID"))) {
                        if (r.action.equals("notificationstatus")) {
                            n.put("IsRead", true);
                        } else {
                            i.remove();
                        }
                        return success(true);
                    }
                }
                return success(false);
            }
            case "friendsmgmt:deleteallnotification":
                notifications.removeIf(n -> n.get("UserID").equals(r.s("UserID")) && r.s("Type").equalsIgnoreCase(str(n.get("Category"))));
                return success(true);
            case "friendsmgmt:boardfriends":
                for (String fid : members(bid).keySet()) {
                    Map<String, Object> u = users.get(fid);
                    out.add(row("UserName", u.get("UserName"), "EmailID", str(u.get("EmailID")), "BoardID", bid, "FriendID", fid,
                            "UserDataID", fid, "ProfilePicThumb", pic(r, fid), "Status", members(bid).get(fid)));
                }
                return out;
            case "friendsmgmt:updatefriendsflag":
            case "friendsmgmt:exitboard":
                if (b == null || !users.containsKey(uid) || uid.equals(b.get("CreatedBy"))) {
                    return success(false);
                }
                if (r.action.equals("exitboard")) {
                    members(bid).remove(uid);
                } else if (r.s("Flag").equalsIgnoreCase("F")) {
                    boolean was = "following".equals(members(bid).put(uid, "following"));
                    if (!was) {
                        notify(str(b.get("CreatedBy")), uid, "Joined", "Board", bid, "", "joined your board " + b.get("BoardName"));
                    }
                } else if (members(bid).containsKey(uid)) {
                    members(bid).put(uid, "Pending");
                }
                return success(true);
            case "friendsmgmt:insertboardfriends": {
                if (b == null) {
                    return success(false);
                }
                List<Map<String, String>> rows = jsonRows(r.s("jsonString"));
                if (!r.s("FriendID").isEmpty()) {
                    rows.add(new TreeMap<>(Map.of("FriendID", r.s("FriendID"))));
                }
                for (Map<String, String> m : rows) {
                    String fid = str(m.get("FriendID"));
                    if (users.containsKey(fid) && !fid.equals(b.get("CreatedBy")) && !members(bid).containsKey(fid)) {
                        members(bid).put(fid, "Pending");
                        notify(fid, str(b.get("CreatedBy")), "Friend", "Board", bid, "", "added you to the board " + b.get("BoardName"));
                    }
                }
                return success(true);
            }
            case "friendsmgmt:connectrequest": {
                Map<String, Object> f = userByAny(r.s("socialID"));
                if (f == null || !users.containsKey(uid) || f.get("UserDataID").equals(uid)) {
                    return row("success", 0, "Status", "invite", "StatusText", "Invite");
                }
                String fid = str(f.get("UserDataID"));
                Map<String, Object> c = connection(uid, fid);
                if (c == null) {
                    connections.add(row("ConnectionID", id(), "RequesterUserID", uid, "TargetUserID", fid,
                            "ContactType", r.s("ConnectRequest"), "Status", "Pending", "CreatedOn", now("MM/dd/yyyy")));
                } else if (c.get("TargetUserID").equals(uid)) {
                    c.put("Status", "Accepted");
                    notify(fid, uid, "Joined", "Friend", "", "", "accepted your request");
                }
                return status(uid, fid, true);
            }
            case "friendsmgmt:disconnectfriend":
            case "friendsmgmt:multidisconnectfriend": {
                List<Map<String, String>> rows = r.action.startsWith("multi") ? jsonRows(r.s("jsonString"))
                        : new ArrayList<Map<String, String>>(Arrays.asList(Map.of("UserID", uid, "SocialID", r.s("socialID"))));
                String fid = "";
                for (Map<String, String> m : rows) {
                    Map<String, Object> f = userByAny(str(m.get("SocialID")));
                    if (f != null) {
                        fid = str(f.get("UserDataID"));
                        disconnect(str(m.get("UserID")), fid);
                    }
                }
                return status(uid, fid, true);
            }
            case "friendsmgmt:acceptrequest":
                for (Map<String, Object> c : connections) {
                    if (c.get("ConnectionID").equals(r.s("ConnectionID")) && c.get("Status").equals("Pending")) {
                        if (r.s("Flag").equalsIgnoreCase("A")) {
                            c.put("Status", "Accepted");
                            notify(str(c.get("RequesterUserID")), str(c.get("TargetUserID")), "Joined", "Friend", "", "", "accepted your request");
                        } else {
                            connections.remove(c);
                        }
                        return success(true);
                    }
                }
                return success(false);
            case "friendsmgmt:sendproductnotification":
                if (it == null || !users.containsKey(r.s("FriendID"))) {
                    return success(false);
                }
                notify(r.s("FriendID"), uid, "Inbox", "Item", str(it.get("BoardID")), iid, "sent you " + it.get("ItemName"));
                return success(true);
            case "friendsmgmt:followuser":
            case "friendsmgmt:multiplefollowuser": {
                List<Map<String, String>> rows = r.action.startsWith("multi") ? jsonRows(r.s("jsonString"))
                        : new ArrayList<Map<String, String>>(Arrays.asList(Map.of("UserID", uid, "FriendID", r.s("FriendID"), "Flag", r.s("Flag"))));
                for (Map<String, String> m : rows) {
                    follows.put(m.get("UserID") + "/" + m.get("FriendID"), "1".equals(m.get("Flag")));
                }
                return success(true);
            }
            case "friendsmgmt:followuserstatus":
                out.add(row("FollowStatus", following(uid, r.s("FriendID")) ? "Unfollow" : "Follow"));
                return out;
            case "friendsmgmt:getuserurl":
                return row("success", 1, "UserUrl", r.base + "/u/" + uid);
            case "friendsmgmt:additemcopy": {
                if (it == null || b == null) {
                    return success(false);
                }
                Map<String, Object> f = new LinkedHashMap<>(it);
                for (String k : new String[]{"ItemID", "BoardID", "AddedByID", "AddedOn", "Workflow", "IsInappropriate"}) {
                    f.remove(k);
                }
                return row("success", 1, "ItemID", addItem(bid, uid.isEmpty() ? str(it.get("AddedByID")) : uid,
                        str(it.get("ItemType")), r.s("WorkflowName"), f).get("ItemID"));
            }
            case "default:validateurl": {
                Matcher m = Pattern.compile("/([bsu])/([^/?&#\\s]+)").matcher(r.s("BoardURL"));
                if (!m.find()) {
                    return out;
                }
                String kind = m.group(1), key = m.group(2);
                if (kind.equals("b")) {
                    return boardLink(r, key, uid);
                }
                List<String[]> s = data("string", 1, key);
                if (kind.equals("s") && !s.isEmpty()) {
                    out.add(row("DeepLinkType", "String", "StringID", key, "CategoryID", s.get(0)[2], "CatImagePath", img(r, "cat" + s.get(0)[2])));
                } else if (kind.equals("u") && users.containsKey(key)) {
                    out.add(row("DeepLinkType", key.equals(uid) ? "Invite" : "InviteFriend", "UserDataID", key, "FriendName", name(key)));
                }
                return out;
            }
            case "default:boarddetails":
                return boardLink(r, bid, r.s("FriendUserID"));
            default:
                return null;
        }
    }

    /** Fetches a page and reads its title and og:image. */
    private static Object og(String page) {
        String title = "", image = "", source = page;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0");
            InputStream in = c.getInputStream();
            byte[] buf = new byte[1 << 20];
            int n = 0, k;
            while (n < buf.length && (k = in.read(buf, n, buf.length - n)) > 0) {
                n += k;
            }
            in.close();
            String html = new String(buf, 0, n, StandardCharsets.UTF_8);
            title = meta(html, "og:title");
            if (title.isEmpty()) {
                Matcher m = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
                title = m.find() ? unhtml(m.group(1)) : "";
            }
            image = meta(html, "og:image");
            image = image.isEmpty() ? "" : new URL(c.getURL(), image).toString();
            source = meta(html, "og:url").isEmpty() ? c.getURL().toString() : meta(html, "og:url");
        } catch (Exception e) {
            System.err.println("GetOGDtls " + page + ": " + e);
        }
        if (title.isEmpty()) {
            title = page.replaceFirst("^[a-zA-Z]+://", "");
        }
        return row("Title", title, "ImageUrl", image, "SourceUrl", source);
    }

    private static String meta(String html, String prop) {
        Matcher m = Pattern.compile("(?is)<meta[^>]+>").matcher(html);
        while (m.find()) {
            String tag = m.group();
            if (tag.matches("(?is).*(property|name)\\s*=\\s*[\"']" + Pattern.quote(prop) + "[\"'].*")) {
                Matcher c = Pattern.compile("(?is)content\\s*=\\s*(\"([^\"]*)\"|'([^']*)')").matcher(tag);
                if (c.find()) {
                    return unhtml(c.group(2) != null ? c.group(2) : c.group(3));
                }
            }
        }
        return "";
    }

    private static String unhtml(String v) {
        return v.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
    }
}
