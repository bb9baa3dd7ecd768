#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that the games library's R.java names
and the linked table holds, and pins one resource of each other type above 0x14.
Run after a link without public.xml:
rm src/main/res/values/public.xml && bash build/android-res.sh && python3 build/public-ids.py"""
import re, subprocess, os
os.chdir(subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip())
s = open('src/main/java/com/fenrivik/multigaminglibmod/R.java').read()
rjava = {}
cls = None
for line in s.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.match(r'\s*public static int (\w+) = (0x7f\w+);', line)
    if m and cls != 'styleable':
        rjava[(cls, m.group(1))] = m.group(2)
dump = subprocess.run(['aapt', 'dump', 'resources', 'target/resources.ap_'], capture_output=True, text=True).stdout
held = {}
for m in re.finditer(r'spec resource 0x(\w+) [\w.]+:(\w+)/([\w.]+):', dump):
    held[(m.group(2), m.group(3).replace('.', '_'))] = (m.group(3), m.group(1))
rtypes = {t for t, _ in rjava}
lines = []
for key in sorted(held):
    if key in rjava:
        if key[0] == 'id':
            # A public id must be declared in values; layouts' "@+id/" do not count for aapt.
            lines.append(f'    <item type="id" name="{key[1]}" />')
        lines.append(f'    <public type="{key[0]}" name="{held[key][0]}" id="{rjava[key]}" />')
pinned_types = {k[0] for k in held if k in rjava}
for t in sorted(rtypes & {t for t, _ in held} - pinned_types):
    # A type that R.java names but whose named entries are not held yet: one held entry of it is
    # pinned past R.java's last index of that type, so that the type keeps R.java's type id.
    ids = [int(v, 16) for (tt, _), v in rjava.items() if tt == t]
    name = sorted(n for tt, n in held if tt == t)[0]
    lines.append(f'    <public type="{t}" name="{held[(t, name)][0]}" id="0x{max(ids) + 1:08x}" />')
extra = 0x15
for t in sorted({t for t, _ in held} - rtypes):
    name = sorted(n for tt, n in held if tt == t)[0]
    lines.append(f'    <public type="{t}" name="{held[(t, name)][0]}" id="0x7f{extra:02x}0000" />')
    extra += 1
missing_types = rtypes - {k[0] for k in held if k in rjava}
open('src/main/res/values/public.xml', 'w').write(
    '<?xml version="1.0" encoding="utf-8"?>\n<!-- Keeps the ids of the games library\'s R.java; every other type sits above 0x14. -->\n<resources>\n'
    + '\n'.join(lines) + '\n</resources>\n')
print(len(lines), 'pinned; R.java types not yet held:', sorted(missing_types))
