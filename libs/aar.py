#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aars.

Each one's classes.jar goes into <target>/classes (so this module's jar carries them), its res/ into
<target>/aar-res/<name>/res, rewritten where it holds aapt2-only syntax that Debian's aapt (v1) refuses,
and <target>/aar-res/packages.txt lists "<package> <name>" for each AAR whose R.txt is not empty.
"""
import io
import os
import re
import shutil
import sys
import zipfile

target = sys.argv[1]
aars, classes, out = (os.path.join(target, d) for d in ("aars", "classes", "aar-res"))
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(out)
VALUES = [(re.compile(r'<id\s+name="([^"]+)"\s*/>'), r'<item type="id" name="\1"/>'),
          (re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>'), r'<item type="id" name="\1"/>'),
          (re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>'), r'<attr name="\1"/>'),
          (re.compile(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>'), r'<attr name="\1"/>')]
packages = []
for aar in sorted(os.listdir(aars)):
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        if "classes.jar" in names:
            with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as c:
                c.extractall(classes, [n for n in c.namelist() if n != "META-INF/MANIFEST.MF"])
        dest = os.path.join(out, name)
        if "R.txt" in names and z.read("R.txt").strip():
            package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
            os.makedirs(dest)
            with open(os.path.join(dest, "R.txt"), "wb") as f:
                f.write(z.read("R.txt"))
            packages.append(f"{package} {name}")
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res:
            continue
        for n in res:
            data = z.read(n).decode("utf-8") if n.endswith(".xml") else z.read(n)
            if isinstance(data, str):
                rules = VALUES if "/values" in n else [(re.compile(r'="@id/'), '="@+id/')]
                for pattern, repl in rules:
                    data = pattern.sub(repl, data)
                data = data.encode("utf-8")
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
with open(os.path.join(out, "packages.txt"), "w") as f:
    f.write("\n".join(packages) + "\n")
