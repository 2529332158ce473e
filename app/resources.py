#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (v1) against framework-res.apk.

Writes R for com.bridador.tab (final ids) and the same R for com.de.rocket (the app's own framework),
an R for each library package whose AAR has an R.txt (the ids of this app's resource table, only the
names that library declares), the resource apk
that Robolectric loads, and test_config.properties, which tells Robolectric where they are.
cn/lanbefen/tasksdk/R.java and cn/lanbefen/taskcoreplugin/googlebind/R.java are part of the
sources: their ids are pinned in res/values/public.xml, so no R is written for those packages.
"""
import os
import re
import subprocess
import sys

app, target = sys.argv[1], sys.argv[2]
root = os.path.dirname(app)
aar_res = os.path.join(root, "libs", "target", "aar-res")
gen = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
os.makedirs(gen, exist_ok=True)
libs = [line.split() for line in open(os.path.join(aar_res, "packages.txt")) if line.strip()]
res_dirs = [os.path.join(root, "src", "main", "res")]
res_dirs += sorted(os.path.join(aar_res, d, "res") for d in os.listdir(aar_res)
                   if os.path.isdir(os.path.join(aar_res, d, "res")))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", manifest, "-I", "/usr/share/android-framework-res/framework-res.apk",
       "--custom-package", "com.bridador.tab", "--extra-packages", "com.de.rocket", "-J", gen, "-F", apk, "--output-text-symbols", target]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)

# The app's table: "int type name 0x7f..." and "int[] styleable name { ... }".
table = {}
for line in open(os.path.join(target, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    table[(typ, name)] = (kind, value)
own = {"com.bridador.tab", "cn.lanbefen.tasksdk", "cn.lanbefen.taskcoreplugin.googlebind"}
symbols = {}
for package, name in libs:
    if package in own:
        continue
    for line in open(os.path.join(aar_res, name, "R.txt")):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in table:
            symbols.setdefault(package, {}).setdefault(parts[1], set()).add(parts[2])
for package, types in symbols.items():
    out = [f"package {package};", "", "public final class R {"]
    for typ in sorted(types):
        out.append(f"    public static final class {typ} {{")
        for name in sorted(types[typ]):
            kind, value = table[(typ, name)]
            if kind == "int[]":
                out.append(f"        public static final int[] {name} = {value.replace('{', '{').strip()};")
            else:
                out.append(f"        public static final int {name} = {value};")
        out.append("    }")
    out.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(out) + "\n")

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            "android_custom_package=com.bridador.tab\n")
