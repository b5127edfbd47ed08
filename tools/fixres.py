#!/usr/bin/env python3
"""fixres.py <srcdir-with-aars> <dstdir> <framework-res.apk | attrs.txt>
Rewrites AAR res/ so Debian aapt v1 (API-29 framework) links it:
 1 <id name=X/>                 -> <item type="id" name=X/>
 2 <macro name=N>V</macro>      -> removed; @macro/N replaced by V everywhere
 3 <attr name="android:X" format=..> -> format dropped (aapt v1: 'already defined')
 5 res dirs -vNN with NN > MAXV (29) dropped; in layouts "@id/" -> "@+id/" (aapt v1 has no forward refs)
 6 <dimen>30%</dimen> -> <item type="dimen" format="fraction">
 4 android:X unknown to the framework (e.g. lStar):
     in declare-styleable -> app attr 'android_X' (R.styleable field name is unchanged)
     style <item name="android:X"> -> <item name="android_X">
     android:X="..." in XML files -> dropped"""
import os, re, sys, shutil
src, dst, fw = sys.argv[1:4]
if fw.endswith('.apk'):
    import subprocess
    dump = subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout
    known = set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)', dump))
else:
    known = set(open(fw).read().split())
MAXV = int(os.environ.get('MAXV', '29'))  # drop res dirs qualified -vNN above the framework's API
ANY = 'reference|string|integer|boolean|color|float|dimension|fraction'
macros = {}
files = []
for lib in sorted(os.listdir(src)):
    r = os.path.join(src, lib, 'res')
    if not os.path.isdir(r) or not os.listdir(r): continue
    for dp, dn, fn in os.walk(r):
        mv = re.search(r'-v(\d+)(?:$|-)', os.path.basename(dp))
        if mv and int(mv.group(1)) > MAXV: continue
        for f in fn:
            p = os.path.join(dp, f); files.append((lib, p))
            if f.endswith('.xml') and os.path.basename(dp).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
seen_new = set(); stats = {}
def bump(k): stats[k] = stats.get(k, 0) + 1
for lib, p in files:
    out = os.path.join(dst, lib, os.path.relpath(p, os.path.join(src, lib)))
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if not p.endswith('.xml'):
        shutil.copyfile(p, out); continue
    s = open(p, encoding='utf-8').read(); o = s
    isval = os.path.basename(os.path.dirname(p)).startswith('values')
    if isval:
        s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s, n = re.subn(r'<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        if n: bump('fraction <dimen> -> <item type=dimen format=fraction>')
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        s = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', s)
        s = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        def styl(m):
            a = m.group(1)
            if a in known: return m.group(0)
            bump('styleable-attr ' + a)
            fmt = '' if a in seen_new else f' format="{ANY}"'
            seen_new.add(a)
            return f'<attr name="android_{a}"{fmt}/>'
        s = re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>', styl, s)
        def item(m):
            a = m.group(1)
            if a in known: return m.group(0)
            bump('style-item ' + a); return f'<item name="android_{a}"'
        s = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"', item, s)
    else:
        def xattr(m):
            a = m.group(1)
            if a in known: return m.group(0)
            bump('xml-attr ' + a); return ''
        s = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', xattr, s)
        n = len(re.findall(r'"@id/', s)); s = s.replace('"@id/', '"@+id/')
        if n: bump('forward @id -> @+id')
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if s != o: bump('files changed')
    open(out, 'w', encoding='utf-8').write(s)
# first definition of each new attr must carry the format; make sure every new attr got one
for k, v in sorted(stats.items()): print(f'{v:5d} {k}')
print(len(macros), 'macros inlined')
