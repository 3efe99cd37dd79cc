/*
 * Loads the R.java of both packages into the shared static R map, then either writes an aapt2
 * stable-ids file or generates ViewBinding classes for layouts that have no hand-written one. main
 * must fill R before either mode runs, because writeIds, pkgOf and collect all read it. readR
 * parses one R.java with regular expressions, and writeIds merges both packages and rejects
 * clashes. writeBindings walks the layout directories, collect gathers the views in each layout
 * that carry an id, and binding renders the Java source text.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build-time helper, run as a single-file program by build/android.sh.
 * "ids OUT": writes aapt2's --stable-ids file from the two given R.java files, so every id keeps its value.
 * "bindings RES OUT": writes a view binding class for every layout that has no given one.
 */
public class Gen {
    static final String JAVA = "src/main/java/";
    /**
     * Order matters: PKGS[0] is the app package, which prefixes every stable-ids line and is
     * pkgOf's fallback, and PKGS[1] is the package whose layouts pkgOf checks first.
     */
    static final String[] PKGS = {"com.dorrivik.freightlogistics", "com.dorrivik.mylibrary"};
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** package -> type -> name -> id */
    static final Map<String, Map<String, Map<String, Integer>>> R = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String pkg : PKGS) {
            R.put(pkg, readR(Files.readString(Path.of(JAVA + pkg.replace('.', '/') + "/R.java"))));
        }
        if (args[0].equals("ids")) {
            writeIds(args[1]);
        } else {
            writeBindings(new File(args[1]), new File(args[2]));
        }
    }

    /**
     * Returns type -> name -> id, with both levels sorted by TreeMap; styleable arrays and indexes
     * are gathered only to derive extra attr entries and are not in the result.
     */
    static Map<String, Map<String, Integer>> readR(String src) {
        Map<String, Map<String, Integer>> types = new TreeMap<>();
        Map<String, int[]> arrays = new HashMap<>();
        Map<String, Integer> indexes = new HashMap<>();
        // Each match is one nested class: DOTALL lets the lazy body span lines, and the body stops
        // at the first newline followed by four spaces and a closing brace, where an inner class
        // of R.java ends.
        Matcher cls = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    }", Pattern.DOTALL).matcher(src);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("R")) {
                continue;
            }
            Map<String, Integer> names = types.computeIfAbsent(type, k -> new TreeMap<>());
            // Group 1 is "[]" for int[] arrays and null for plain ints; [^;]+ takes the whole
            // value, including a multi-line array body, up to the semicolon.
            Matcher m = Pattern.compile("int(\\[])? (\\S+) = ([^;]+);").matcher(cls.group(2));
            while (m.find()) {
                if (m.group(1) != null) {
                    String[] parts = m.group(3).replaceAll("[{}\\s]", "").split(",");
                    int[] ids = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        ids[i] = Integer.decode(parts[i]);
                    }
                    arrays.put(m.group(2), ids);
                } else if (type.equals("styleable")) {
                    indexes.put(m.group(2), Integer.decode(m.group(3).trim()));
                } else {
                    // R.java writes style names with underscores for dots, so they are turned
                    // back, and Theme_dialog is stored as Theme.dialog.
                    names.put(type.equals("style") ? m.group(2).replace('_', '.') : m.group(2),
                            Integer.decode(m.group(3).trim()));
                }
            }
        }
        // Styleable indexes name attrs that the attr class may lack (LineControllerView_isTop).
        Map<String, Integer> attrs = types.computeIfAbsent("attr", k -> new TreeMap<>());
        // Pairs each styleable index with its array, where the name is the array name, an
        // underscore, and a rest without underscores. With array LineControllerView = {a, b, c}
        // and index LineControllerView_isTop = 2, id c is stored as attr isTop. The no-underscore
        // rule keeps Foo_Bar_baz from being read as array Foo with attr Bar_baz.
        for (Map.Entry<String, Integer> e : indexes.entrySet()) {
            for (Map.Entry<String, int[]> a : arrays.entrySet()) {
                String prefix = a.getKey() + "_";
                if (e.getKey().startsWith(prefix) && !e.getKey().substring(prefix.length()).contains("_")) {
                    int id = a.getValue()[e.getValue()];
                    // The top byte of a resource id is its package id; keeping only 0x7f leaves
                    // framework attrs, whose top byte is 0x01, out.
                    if ((id >>> 24) == 0x7f) {
                        attrs.put(e.getKey().substring(prefix.length()), id);
                    }
                }
            }
        }
        types.remove("styleable");
        return types;
    }

    /**
     * byId rejects two names that share one id, and byName rejects one name that has two ids. The
     * same name with the same id in both R.java files is accepted and written once.
     */
    static void writeIds(String out) throws Exception {
        Map<String, String> byName = new TreeMap<>();
        Map<Integer, String> byId = new HashMap<>();
        for (String pkg : PKGS) {
            for (Map.Entry<String, Map<String, Integer>> t : R.get(pkg).entrySet()) {
                for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                    String name = t.getKey() + "/" + e.getKey();
                    String old = byId.put(e.getValue(), name);
                    if (old != null && !old.equals(name)) {
                        throw new IllegalStateException(name + " and " + old + " share an id");
                    }
                    String value = String.format("0x%08x", e.getValue());
                    old = byName.put(name, value);
                    if (old != null && !old.equals(value)) {
                        throw new IllegalStateException(name + " has two ids");
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Every line uses the app package, even for names found only in the library's R.java, as
        // in <app package>:type/name = 0x7f040001, sorted by type/name.
        byName.forEach((k, v) -> sb.append(PKGS[0]).append(':').append(k).append(" = ").append(v).append('\n'));
        Files.writeString(Path.of(out), sb);
    }

    /**
     * Drops each underscore and upper-cases the next character, while upper decides the first one:
     * ("activity_chat_map", true) gives ActivityChatMap and ("tv_comfir", false) gives tvComfir. A
     * doubled underscore acts like one.
     */
    static String camel(String s, boolean upper) {
        StringBuilder sb = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }

    static String pkgOf(String layout) {
        // A layout present in the library's R.java belongs to the library, even when the app
        // declares the same name.
        return R.get(PKGS[1]).get("layout").containsKey(layout) ? PKGS[1] : PKGS[0];
    }

    /**
     * A <view class="..."> tag uses its class attribute and dotted tags are taken as written. Four
     * names map to android.view, WebView maps to android.webkit, and any other tag maps to
     * android.widget, so TextView becomes android.widget.TextView.
     */
    static String viewClass(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) {
            tag = e.getAttribute("class");
        }
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return "android.widget." + tag;
        }
    }

    record Field(String name, String id, String type, String rClass, boolean include) {
    }

    /**
     * Walks the tree depth-first in document order. putIfAbsent keeps the first view for each
     * field name, so a repeated id later in the layout is ignored. fragment and merge elements get
     * no field, but their children are still visited.
     */
    static void collect(Element e, String pkg, Map<String, Field> fields) {
        String tag = e.getTagName();
        String id = e.getAttributeNS(ANDROID, "id");
        if (!id.isEmpty() && !tag.equals("fragment") && !tag.equals("merge")) {
            String name = id.substring(id.indexOf('/') + 1);
            // The layout's own package is tried first and then the other one, so an app layout
            // that uses a library id refers to com.dorrivik.mylibrary.R.
            String rClass = R.get(pkg).get("id").containsKey(name) ? pkg + ".R"
                    : R.get(PKGS[0].equals(pkg) ? PKGS[1] : PKGS[0]).get("id").containsKey(name)
                    ? (PKGS[0].equals(pkg) ? PKGS[1] : PKGS[0]) + ".R" : null;
            if (rClass == null) {
                throw new IllegalStateException("id " + name + " is in neither R.java");
            }
            String field = name.equals("layout") ? "layout_2" : camel(name, false);
            boolean include = tag.equals("include");
            String type = viewClass(e);
            if (include) {
                // include="@layout/item_goods" gives the type <package of
                // item_goods>.databinding.ItemGoodsBinding, which must exist or be generated as
                // well.
                String target = e.getAttribute("layout").replace("@layout/", "");
                type = pkgOf(target) + ".databinding." + camel(target, true) + "Binding";
            }
            fields.putIfAbsent(field, new Field(field, name, type, rClass, include));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                collect((Element) n, pkg, fields);
            }
        }
    }

    /**
     * Walks every res directory whose name starts with layout, such as layout-land. A layout name
     * found in several directories is generated once per file, and the last file written replaces
     * the others.
     */
    static void writeBindings(File res, File out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        for (File dir : res.listFiles((d, n) -> n.startsWith("layout"))) {
            for (File xml : dir.listFiles((d, n) -> n.endsWith(".xml"))) {
                String layout = xml.getName().replace(".xml", "");
                String pkg = pkgOf(layout);
                String cls = camel(layout, true) + "Binding";
                String path = pkg.replace('.', '/') + "/databinding/" + cls + ".java";
                if (new File(JAVA + path).exists()) {
                    continue;
                }
                Element root = f.newDocumentBuilder().parse(xml).getDocumentElement();
                // TreeMap orders fields, constructor parameters and bind lookups alphabetically by
                // field name, whatever their order in the layout.
                Map<String, Field> fields = new TreeMap<>();
                collect(root, pkg, fields);
                String rootType = viewClass(root);
                String rootId = root.getAttributeNS(ANDROID, "id");
                File target = new File(out, path);
                target.getParentFile().mkdirs();
                Files.writeString(target.toPath(), binding(pkg, cls, layout, rootType, rootId, fields));
            }
        }
    }

    /**
     * inflate always inflates with attachToParent false and then adds the view itself, so
     * inflate(inflater) works with a null parent, while attachToParent true needs a non-null
     * parent.
     */
    static String binding(String pkg, String cls, String layout, String rootType, String rootId,
            Map<String, Field> fields) {
        StringBuilder sb = new StringBuilder();
        sb.append("package ").append(pkg).append(".databinding;\n\n")
                .append("import android.view.LayoutInflater;\nimport android.view.View;\n")
                .append("import android.view.ViewGroup;\nimport androidx.viewbinding.ViewBinding;\n")
                .append("import androidx.viewbinding.ViewBindings;\n\n")
                .append("/** Generated by build/Gen.java from layout ").append(layout).append(".xml. */\n")
                .append("public final class ").append(cls).append(" implements ViewBinding {\n")
                .append("  private final ").append(rootType).append(" rootView;\n\n");
        for (Field fd : fields.values()) {
            sb.append("  public final ").append(fd.type).append(' ').append(fd.name).append(";\n\n");
        }
        sb.append("  private ").append(cls).append('(').append(rootType).append(" rootView");
        for (Field fd : fields.values()) {
            sb.append(", ").append(fd.type).append(' ').append(fd.name);
        }
        sb.append(") {\n    this.rootView = rootView;\n");
        for (Field fd : fields.values()) {
            sb.append("    this.").append(fd.name).append(" = ").append(fd.name).append(";\n");
        }
        sb.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n")
                .append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n")
                .append("    return inflate(inflater, null, false);\n  }\n\n")
                .append("  public static ").append(cls)
                .append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                .append("    View root = inflater.inflate(").append(pkg).append(".R.layout.").append(layout)
                .append(", parent, false);\n    if (attachToParent) {\n      parent.addView(root);\n    }\n")
                .append("    return bind(root);\n  }\n\n")
                .append("  public static ").append(cls).append(" bind(View rootView) {\n");
        if (fields.isEmpty()) {
            return sb.append("    if (rootView == null) {\n      throw new NullPointerException(\"rootView\");\n    }\n")
                    .append("    return new ").append(cls).append("((").append(rootType).append(") rootView);\n  }\n}\n").toString();
        }
        // The generated bind stores each lookup's R id in id before the lookup and breaks out of
        // missingId on the first null view. The code after the block then names that id in the
        // exception, while success returns from inside the block.
        sb.append("    int id;\n    missingId: {\n");
        StringBuilder args = new StringBuilder("(" + rootType + ") rootView");
        for (Field fd : fields.values()) {
            String rid = fd.rClass + ".id." + fd.id;
            sb.append("      id = ").append(rid).append(";\n");
            // When the root itself carries this id, it is cast from rootView instead of being
            // looked up among its children.
            boolean isRoot = rootId.endsWith("/" + fd.id);
            String view = fd.include ? "View" : fd.type;
            // An include is first found as a plain View, for example headerView, and is then
            // passed to the included binding's bind.
            String local = fd.include ? fd.name + "View" : fd.name;
            if (isRoot) {
                sb.append("      ").append(view).append(' ').append(local).append(" = (").append(view).append(") rootView;\n");
            } else {
                sb.append("      ").append(view).append(' ').append(local)
                        .append(" = ViewBindings.findChildViewById(rootView, id);\n");
            }
            sb.append("      if (").append(local).append(" == null) {\n        break missingId;\n      }\n");
            if (fd.include) {
                sb.append("      ").append(fd.type).append(' ').append(fd.name).append(" = ")
                        .append(fd.type).append(".bind(").append(local).append(");\n");
            }
            sb.append('\n');
            args.append(", ").append(fd.name);
        }
        sb.append("      return new ").append(cls).append("(").append(args).append(");\n    }\n")
                .append("    String missingId = rootView.getResources().getResourceName(id);\n")
                .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n")
                .append("  }\n}\n");
        return sb.toString();
    }
}
