#!/usr/bin/env python3
"""Does for this Maven build what the Android Gradle plugin would do before compiling.

Run by exec-maven-plugin in generate-sources, from the project's root, after maven-dependency-plugin
has copied the AARs to target/aars:
  1. unpacks each AAR: its classes.jar and libs/*.jar into target/classes (so they are on the compile
     and test class paths), or target/test-classes for the test-scoped ones; its res/ rewritten into a
     form that Debian's aapt (v1) reads;
  2. turns the app's data-binding layouts into plain layouts (tags where expressions were);
  3. links the manifest, the app's res and the libraries' res with aapt into R classes, one per
     package, and target/resources.ap_;
  4. writes the view-binding and data-binding classes for the app's layouts;
  5. writes com/android/tools/test_config.properties for Robolectric;
  6. mirrors src/main/java into target/staged-src, less the files in build-support/pending.txt; the
     staged ActivityComponent and ViewModelBindingsModule leave out the entries whose class is not
     in the build yet.
usage: prepare.py <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

APP_PACKAGE = "co.lynde.yhklp"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
TARGET = os.path.abspath("target")
TEST_SCOPED = {"androidx.test.monitor"}


def reset(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


# 1. AARs ---------------------------------------------------------------------------------------

def extract_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and not (
                    name.startswith("META-INF/services/") or name.endswith(".kotlin_module")):
                continue
            out = os.path.join(dest, name)
            if os.path.exists(out):
                continue
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


def old_enough(folder):
    m = re.search(r"-v(\d+)$", folder)
    return not m or int(m.group(1)) < 30


def rewrite_library_xml(text, macros, values):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = text.replace('"@id/', '"@+id/')
    if values:
        text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?\s*/>',
                      r'<attr name="\2"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', "")
    return text


def unpack_aars():
    lib_res, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(TARGET, "test-classes" if name in TEST_SCOPED else "classes")
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for jar in [n for n in names if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n)]:
                extract_jar(z.read(jar), dest)
            manifest = z.read("AndroidManifest.xml").decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res or name in TEST_SCOPED:
                continue
            macros = {}
            for n in res:
                if n.startswith("res/values"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode()):
                        macros[m.group(1)] = m.group(2)
            out_res = reset(os.path.join(TARGET, "aar-res", name))
            for n in res:
                folder = n.split("/")[1]
                if not old_enough(folder):
                    continue
                out = os.path.join(out_res, *n.split("/")[1:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(n)
                if n.endswith(".xml"):
                    data = rewrite_library_xml(data.decode(), macros,
                                               folder.startswith("values")).encode()
                with open(out, "wb") as f:
                    f.write(data)
        lib_res.append(out_res)
        packages.append(package)
    return lib_res, packages


# 2. data-binding layouts -----------------------------------------------------------------------

def attr_name(qname):
    if qname.startswith("{" + ANDROID_NS + "}"):
        return "android:" + qname.split("}")[1]
    return qname


def prepare_app_res():
    """Copies src/main/res to target/app-res, unwrapping <layout> files. Returns the layouts."""
    app_res = reset(os.path.join(TARGET, "app-res"))
    layouts = {}
    if not os.path.isdir("src/main/res"):
        return app_res, layouts
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    for path in sorted(glob.glob("src/main/res/*/*")):
        folder, file = path.split("/")[-2:]
        out = os.path.join(app_res, folder, file)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not (folder.startswith("layout") and file.endswith(".xml")):
            shutil.copy(path, out)
            continue
        name = file[:-4]
        root = ET.parse(path).getroot()
        info = {"data": root.tag == "layout", "variables": [], "bound": []}
        if info["data"]:
            data = root.find("data")
            for var in (data.findall("variable") if data is not None else []):
                info["variables"].append((var.get("name"), var.get("type")))
            view_root = [c for c in root if c.tag != "data"][0]
            tag = ("{%s}tag" % ANDROID_NS)
            count = 0
            for element in view_root.iter():
                expressions = [(k, v) for k, v in element.attrib.items() if v.startswith("@{")]
                if not expressions and element is not view_root:
                    continue
                for k, _ in expressions:
                    del element.attrib[k]
                if element is view_root:
                    element.set(tag, "layout/%s_0" % name)
                    key = None
                else:
                    count += 1
                    element.set(tag, "binding_%d" % count)
                    key = "binding_%d" % count
                for k, v in expressions:
                    info["bound"].append((key, element, attr_name(k), v[2:-1].strip()))
            root = view_root
            ET.ElementTree(root).write(out, encoding="utf-8", xml_declaration=True)
        else:
            shutil.copy(path, out)
        info["root"] = root
        if folder == "layout":
            layouts[name] = info
    return app_res, layouts


# 3. aapt ---------------------------------------------------------------------------------------

def link(framework, app_res, lib_res, packages):
    gen = reset(os.path.join(TARGET, "generated-sources", "r"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", framework, "-J", gen, "-F", os.path.join(TARGET, "resources.ap_"), "-S", app_res]
    for res in lib_res:
        cmd += ["-S", res]
    extra = sorted(set(packages) - {APP_PACKAGE})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(r) as f:
            text = f.read()
        if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = re.sub(r"(public static final int ColorStateListItem_lStar\s*=\s*\w+;)",
                          r"\1\n        public static final int ColorStateListItem_android_lStar = "
                          r"ColorStateListItem_lStar;", text, count=1)
            with open(r, "w") as f:
                f.write(text)


# 4. binding classes ----------------------------------------------------------------------------

def camel(name, upper=False):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    text = "".join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def binding_name(layout):
    return camel(layout, True) + "Binding"


def view_type(element, layouts):
    tag = element.tag
    if tag == "include":
        return binding_name(element.get("layout").split("/")[-1])
    if tag == "view":
        return element.get("class")
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def ids(root, layouts):
    found = []
    def walk(element):
        vid = element.get("{%s}id" % ANDROID_NS)
        if vid and vid.startswith("@+id/") or vid and vid.startswith("@id/"):
            found.append((vid.split("/")[-1], view_type(element, layouts), element))
        if element.tag != "include":
            for child in element:
                walk(child)
    walk(root)
    seen, unique = set(), []
    for entry in found:
        if entry[0] not in seen:
            seen.add(entry[0])
            unique.append(entry)
    return unique


def getter(prop):
    if re.match(r"is[A-Z]", prop):
        return prop + "()"
    return "get" + prop[:1].upper() + prop[1:] + "()"


def expression(expr, variables):
    """Java for a binding expression of the form variable.property.property..."""
    parts = expr.split(".")
    if parts[0] not in variables or not all(re.match(r"^\w+$", p) for p in parts):
        raise SystemExit("binding expression not supported: @{%s}" % expr)
    code = parts[0]
    for prop in parts[1:]:
        code = "(%s == null ? null : %s.%s)" % (code, code, getter(prop))
    return code


SETTERS = {"android:text": "setText", "android:visibility": "setVisibility",
           "android:src": "setImageDrawable", "android:checked": "setChecked"}


def write_bindings(layouts):
    gen = reset(os.path.join(TARGET, "generated-sources", "binding"))
    pkg_dir = os.path.join(gen, *APP_PACKAGE.split("."), "databinding")
    os.makedirs(pkg_dir)
    data_layouts, variables = [], set()
    for name, info in sorted(layouts.items()):
        cls = binding_name(name)
        root = info["root"]
        merge = root.tag == "merge"
        fields = ids(root, layouts)
        root_id = root.get("{%s}id" % ANDROID_NS)
        lines = ["package %s.databinding;" % APP_PACKAGE, "",
                 "import android.view.LayoutInflater;", "import android.view.View;",
                 "import android.view.ViewGroup;", "import %s.R;" % APP_PACKAGE, ""]
        lines.append("/** Generated by build-support/prepare.py from layout/%s.xml. */" % name)
        finds = []
        for vid, vtype, element in fields:
            if element is root:
                finds.append("    this.%s = (%s) root;" % (camel(vid), vtype))
            elif element.tag == "include":
                finds.append("    this.%s = %s.bind(find(root, R.id.%s, \"%s\"));"
                             % (camel(vid), vtype, vid, vid))
            else:
                finds.append("    this.%s = (%s) find(root, R.id.%s, \"%s\");" % (camel(vid), vtype, vid, vid))
        decls = ["  public final %s %s;" % (vtype, camel(vid)) for vid, vtype, _ in fields]
        find_helper = ["  private static View find(View root, int id, String name) {",
                       "    View view = root.findViewById(id);",
                       "    if (view == null) {",
                       "      throw new NullPointerException(\"Missing required view with ID: \" + name);",
                       "    }", "    return view;", "  }"]
        if info["data"]:
            data_layouts.append(name)
            vars_ = info["variables"]
            variables.update(v for v, _ in vars_)
            lines.append("public class %s extends androidx.databinding.ViewDataBinding {" % cls)
            lines += decls
            for v, t in vars_:
                lines.append("  private %s m%s;" % (t, camel(v, True)))
            bound_keys = sorted({k for k, _, _, _ in info["bound"] if k})
            for k in bound_keys:
                lines.append("  private final View m%s;" % camel(k, True))
            lines.append("  private boolean mDirty = true;")
            lines.append("")
            lines.append("  public %s(androidx.databinding.DataBindingComponent component, View root) {" % cls)
            lines.append("    super(component, root, 0);")
            lines += finds
            for k in bound_keys:
                lines.append("    this.m%s = root.findViewWithTag(\"%s\");" % (camel(k, True), k))
            lines.append("    setRootTag(root);")
            lines.append("  }")
            lines += find_helper
            lines += [
                "  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {" % cls,
                "    return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.%s, parent, attach);" % name,
                "  }",
                "  public static %s inflate(LayoutInflater inflater) {" % cls,
                "    return inflate(inflater, null, false);", "  }",
                "  public static %s bind(View view) {" % cls,
                "    return androidx.databinding.DataBindingUtil.bind(view);", "  }"]
            for v, t in vars_:
                c = camel(v, True)
                lines += ["  public void set%s(%s value) {" % (c, t), "    m%s = value;" % c,
                          "    mDirty = true;", "    requestRebind();", "  }",
                          "  public %s get%s() {" % (t, c), "    return m%s;" % c, "  }"]
            lines += ["  @Override", "  public boolean setVariable(int id, Object value) {"]
            for v, t in vars_:
                lines += ["    if (id == %s.BR.%s) {" % (APP_PACKAGE, v),
                          "      set%s((%s) value);" % (camel(v, True), t), "      return true;", "    }"]
            lines += ["    return false;", "  }",
                      "  @Override", "  protected boolean onFieldChange(int id, Object object, int field) {",
                      "    return false;", "  }",
                      "  @Override", "  public boolean hasPendingBindings() {", "    return mDirty;", "  }",
                      "  @Override", "  public void invalidateAll() {", "    mDirty = true;",
                      "    requestRebind();", "  }",
                      "  @Override", "  protected void executeBindings() {", "    mDirty = false;"]
            for v, t in vars_:
                lines.append("    %s %s = m%s;" % (t, v, camel(v, True)))
            names = {v for v, _ in vars_}
            for key, element, attr, expr in info["bound"]:
                view = "m" + camel(key, True) if key else "getRoot()"
                vtype = view_type(element, layouts)
                if attr not in SETTERS:
                    raise SystemExit("binding attribute not supported: %s in %s" % (attr, name))
                lines.append("    ((%s) %s).%s(%s);" % (vtype, view, SETTERS[attr], expression(expr, names)))
            lines += ["  }", "}"]
        else:
            root_type = "View" if merge else view_type(root, layouts)
            lines.append("public final class %s implements androidx.viewbinding.ViewBinding {" % cls)
            lines.append("  private final %s rootView;" % root_type)
            lines += decls
            lines.append("")
            lines.append("  private %s(View root) {" % cls)
            lines.append("    this.rootView = (%s) root;" % root_type)
            lines += finds
            lines.append("  }")
            lines += find_helper
            lines += ["  @Override", "  public %s getRoot() {" % root_type, "    return rootView;", "  }"]
            if merge:
                lines += ["  public static %s inflate(LayoutInflater inflater, ViewGroup parent) {" % cls,
                          "    inflater.inflate(R.layout.%s, parent);" % name,
                          "    return bind(parent);", "  }"]
            else:
                lines += ["  public static %s inflate(LayoutInflater inflater) {" % cls,
                          "    return inflate(inflater, null, false);", "  }",
                          "  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {" % cls,
                          "    View root = inflater.inflate(R.layout.%s, parent, false);" % name,
                          "    if (attach) {", "      parent.addView(root);", "    }",
                          "    return bind(root);", "  }"]
            lines += ["  public static %s bind(View root) {" % cls, "    return new %s(root);" % cls, "  }", "}"]
        with open(os.path.join(pkg_dir, cls + ".java"), "w") as f:
            f.write("\n".join(lines) + "\n")
    write_mappers(gen, data_layouts, sorted(variables))


def write_mappers(gen, data_layouts, variables):
    app_dir = os.path.join(gen, *APP_PACKAGE.split("."))
    br = ["package %s;" % APP_PACKAGE, "", "public class BR {", "  public static final int _all = 0;"]
    br += ["  public static final int %s = %d;" % (v, i + 1) for i, v in enumerate(variables)]
    with open(os.path.join(app_dir, "BR.java"), "w") as f:
        f.write("\n".join(br + ["}"]) + "\n")
    cases = []
    tags = []
    for name in data_layouts:
        cases += ["    if (layoutId == R.layout.%s) {" % name,
                  "      return new %s.databinding.%s(component, view);" % (APP_PACKAGE, binding_name(name)),
                  "    }"]
        tags += ["    if (\"layout/%s_0\".equals(tag)) {" % name, "      return R.layout.%s;" % name, "    }"]
    mapper = ["package %s;" % APP_PACKAGE, "",
              "import android.view.View;", "import androidx.databinding.DataBindingComponent;",
              "import androidx.databinding.ViewDataBinding;", "",
              "public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {",
              "  @Override",
              "  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {"]
    mapper += cases + ["    return null;", "  }", "  @Override",
                       "  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {",
                       "    return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;", "  }",
                       "  @Override", "  public int getLayoutId(String tag) {"]
    mapper += tags + ["    return 0;", "  }", "  @Override", "  public String convertBrIdToString(int id) {",
                      "    return null;", "  }", "}"]
    with open(os.path.join(app_dir, "DataBinderMapperImpl.java"), "w") as f:
        f.write("\n".join(mapper) + "\n")
    lib_dir = os.path.join(gen, "androidx", "databinding")
    os.makedirs(lib_dir)
    with open(os.path.join(lib_dir, "DataBindingComponent.java"), "w") as f:
        f.write("package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n")
    with open(os.path.join(lib_dir, "DataBinderMapperImpl.java"), "w") as f:
        f.write("package androidx.databinding;\n\n"
                "public class DataBinderMapperImpl extends MergedDataBinderMapper {\n"
                "  DataBinderMapperImpl() {\n"
                "    addMapper(new %s.DataBinderMapperImpl());\n  }\n}\n" % APP_PACKAGE)


# 5 and 6 ---------------------------------------------------------------------------------------

def write_test_config():
    out = reset(os.path.join(TARGET, "test-config", "com", "android", "tools"))
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


# The Dagger lists that name every screen and view model: their staged copies leave out the
# entries whose class is not in the build yet (pending or not written), so the rest can be injected.
REGISTRIES = {
    "app/injection/ActivityComponent.kt": r"^\s*fun \w+\(target: ([\w.]+)\)\s*$",
    "app/di/module/ViewModelBindingsModule.kt": r"^\s*abstract fun \w+\(viewModel: (\w+)\): ViewModel\s*$",
}


def staged_registry(path, pattern, built):
    lines = open(path).read().split("\n")
    imports = {}
    for l in lines:
        m = re.match(r"^import ([\w.]+)(?: as (\w+))?$", l)
        if m:
            imports[m.group(2) or m.group(1).rsplit(".", 1)[1]] = (l, m.group(1))
    named = {m.group(1) for m in (re.match(pattern, l) for l in lines) if m}
    dropped = {n for n in named if (imports[n][1] if n in imports else n).replace(".", "/") not in built}
    dropped_fqns = {imports[n][1] if n in imports else n for n in dropped}
    dropped_imports = {l for l, fqn in imports.values() if fqn in dropped_fqns}
    out = []
    for l in lines:
        m = re.match(pattern, l)
        if m and m.group(1) in dropped:
            while out and re.match(r"^\s*@", out[-1]):
                out.pop()
            continue
        if l not in dropped_imports:
            out.append(l)
    return "\n".join(out)


def stage_sources():
    with open("build-support/pending.txt") as f:
        pending = {l.split("#")[0].strip() for l in f if l.split("#")[0].strip()}
    staged = reset(os.path.join(TARGET, "staged-src"))
    # Dagger generates no factory that target/classes already holds, while the Java compiler drops
    # the classes of its last build: the classes kapt generated go, so kapt makes them all again
    generated = os.path.join(TARGET, "generated-sources", "kapt", "compile")
    for source in glob.glob(os.path.join(generated, "**", "*.java"), recursive=True):
        stem = os.path.join(TARGET, "classes", os.path.relpath(source, generated))[:-len(".java")]
        for compiled in glob.glob(glob.escape(stem) + ".class") + glob.glob(glob.escape(stem) + "$*.class"):
            os.remove(compiled)
    base = os.path.abspath("src/main/java")
    built = set()
    for dirpath, _, files in os.walk(base):
        for file in files:
            rel = os.path.relpath(os.path.join(dirpath, file), base)
            if rel not in pending:
                built.add(os.path.splitext(rel)[0])
    for dirpath, _, files in os.walk(base):
        for file in files:
            rel = os.path.relpath(os.path.join(dirpath, file), base)
            if rel in pending:
                continue
            out = os.path.join(staged, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if rel in REGISTRIES:
                with open(out, "w") as f:
                    f.write(staged_registry(os.path.join(dirpath, file), REGISTRIES[rel], built))
            else:
                os.symlink(os.path.join(dirpath, file), out)


def main():
    framework = sys.argv[1]
    lib_res, packages = unpack_aars()
    app_res, layouts = prepare_app_res()
    link(framework, app_res, lib_res, packages)
    write_bindings(layouts)
    write_test_config()
    stage_sources()


if __name__ == "__main__":
    main()
