#!/usr/bin/env python3
"""Compiles src/main/res with Debian's aapt against the libraries' resources.

Debian's aapt is Android 10's and rejects some constructs of current library resources, so it
reads a copy of each library's res with those constructs rewritten (the project's own files are
never changed). Writes R for the app and for each library package whose classes use their R, and
the resource apk that Robolectric loads.
usage: aapt.py PROJECT_DIR AARS_DIR OUT_DIR
"""
import os, re, shutil, subprocess, sys, zipfile

project, aars, out = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
libres = os.path.join(out, "libres")
gen = os.path.join(out, "generated-sources", "r")
shutil.rmtree(libres, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 30


LSTAR = 16844359  # android.R.attr.lStar (API 31), unknown to Android 10's aapt
lstar_styleables = set()


def fix_values(text, macros):
    for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, flags=re.S):
        if '"android:lStar"' in m.group(2):
            lstar_styleables.add(m.group(1).replace(".", "_"))
    text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%[^<]*)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\b[^>]*?\bname="([^"]+)"', line)
            if a:
                if a.group(1) in seen and line.strip().endswith("/>"):
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith("android:"):
                    line = re.sub(r'\s*\bformat="[^"]*"', "", line)
            lines.append(line)
        return "\n".join(lines)

    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(src, dst):
    macros, files = {}, []
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            continue
        for name in sorted(os.listdir(os.path.join(src, folder))):
            s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if folder.startswith("values"):
                text = fix_values(text, macros)
            elif folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            files.append((d, text))
    for d, text in files:
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        open(d, "w", encoding="utf-8").write(text)


def uses_own_r(aar, package):
    jar = os.path.join(aar, "classes.jar")
    if not os.path.exists(jar):
        return False
    needle = (package.replace(".", "/") + "/R$").encode()
    with zipfile.ZipFile(jar) as z:
        return any(n.endswith(".class") and needle in z.read(n) for n in z.namelist())


res_dirs, packages = [], []
for name in sorted(os.listdir(aars)):
    aar = os.path.join(aars, name)
    if not os.path.isdir(aar):
        continue
    manifest = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    r_txt = os.path.join(aar, "R.txt")
    if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0 and uses_own_r(aar, package):
        packages.append(package)
    if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
        copy_res(os.path.join(aar, "res"), os.path.join(libres, name))
        res_dirs.append(os.path.join(libres, name))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(project, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
       "-J", gen, "-F", os.path.join(out, "resources.ap_"),
       "-S", os.path.join(project, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(os.path.join(project, "src/main/assets")):
    cmd += ["-A", os.path.join(project, "src/main/assets")]
cmd += ["--extra-packages", ":".join(packages)]
status = subprocess.call(cmd)


def put_lstar_back(java):
    """Adds android:lStar, dropped above, back to its styleables in a generated R, at its sorted place,
    so library code reading <Styleable>_android_lStar finds the field (the runtime knows the attr)."""
    for name in lstar_styleables:
        m = re.search(r"(public static final int\[\] " + name + r" = \{)([^}]*)(\};)", java)
        if m is None or (name + "_android_lStar") in java:
            continue
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
        at = sum(1 for v in ids if v < LSTAR)
        ids.insert(at, LSTAR)
        java = java[:m.start()] + m.group(1) + "\n            " + ", ".join("0x%08x" % v for v in ids) + "\n        " + m.group(3) + java[m.end():]
        java = re.sub(r"(public static final int " + name + r"_\w+ = )(\d+);",
                      lambda f: f.group(1) + str(int(f.group(2)) + (1 if int(f.group(2)) >= at else 0)) + ";", java)
        java = java.replace(m.group(1), "public static final int " + name + "_android_lStar = " + str(at) + ";\n        " + m.group(1), 1)
    return java


if status == 0:
    for root, _, files in os.walk(gen):
        for f in files:
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            open(path, "w", encoding="utf-8").write(put_lstar_back(text))
sys.exit(status)
