#!/usr/bin/env python3
"""unpack_aars.py <dir-with-aars> <dstdir>
Extracts classes.jar, libs/*.jar, res/**, AndroidManifest.xml and R.txt of each AAR into <dstdir>/<aar-name>/."""
import os, sys, zipfile
src, dst = sys.argv[1:3]
for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    out = os.path.join(dst, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as z:
        for entry in z.namelist():
            if entry.endswith('/'):
                continue
            if entry in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or entry.startswith(('libs/', 'res/')):
                z.extract(entry, out)
