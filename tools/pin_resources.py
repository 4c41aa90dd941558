#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (run from the project root after adding resources): pins every
resource that res/ or an AAR defines and an R class of the project names to the value that R class holds,
so that aapt's table matches the committed constants. It also declares the ids that only layouts name."""
import re, os, glob, collections
root = os.path.join(os.getcwd(), 'src/main')
rfiles = glob.glob(root + '/java/**/R.java', recursive=True)
rvals = collections.defaultdict(dict)
for f in rfiles:
    cur = None
    for line in open(f):
        m = re.search(r'static final class (\w+)', line)
        if m: cur = m.group(1); continue
        m = re.search(r'int\s+(\w+)\s*=\s*([0-9xXa-fA-F]+)\s*;', line)
        if m and cur and cur != 'styleable':
            rvals[cur][m.group(1)] = int(m.group(2), 0)
# attrs named by awlcommonslib styleables: index -> position in the array
for f in rfiles:
    src = open(f).read()
    for arr, body in re.findall(r'int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}', src):
        ids = [int(x.strip()) for x in body.split(',') if x.strip()]
        for name, idx in re.findall(r'int\s+' + arr + r'_(\w+)\s*=\s*(\d+)\s*;', src):
            if not name.startswith('android_') and ids[int(idx)] >> 24 == 0x7f:
                rvals['attr'][name] = ids[int(idx)]
defined = set(); xmlname = {}; valueids = set()
res = root + '/res'
dirs = [os.path.join(r, d) for r in [res] + glob.glob(os.path.join(os.getcwd(), 'target/aars/*/res')) for d in os.listdir(r)]
for dd in dirs:
    d = os.path.basename(dd); t = d.split('-')[0]
    for f in os.listdir(dd):
        p = os.path.join(dd, f)
        if t == 'values':
            if f == 'public.xml' or f.startswith('._'): continue
            x = open(p).read()
            for tag, name in re.findall(r'<(string|color|dimen|bool|integer|style|attr|string-array|array|plurals)\s+name="([^"]+)"', x):
                tt = {'string-array': 'array', 'plurals': 'plurals'}.get(tag, tag)
                defined.add((tt, name.replace('.', '_'))); xmlname[(tt, name.replace('.', '_'))] = name
            for name in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', x) + re.findall(r'<item\s+name="([^"]+)"\s+type="id"', x):
                defined.add(('id', name)); valueids.add(name)
            for tt, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', x):
                defined.add((tt, name))
            for name, tt in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', x):
                defined.add((tt, name))
            for name in re.findall(r'<(?:enum|flag)\s+name="([^"]+)"', x):
                defined.add(('id', name)); valueids.add(name)
        else:
            defined.add((t, f.split('.')[0]))
            if f.endswith('.xml'):
                for name in re.findall(r'@\+id/(\w+)', open(p).read()):
                    defined.add(('id', name))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
n = 0
byval = {}
for (t, name) in sorted(defined):
    v = rvals.get(t, {}).get(name)
    if v is None: continue
    if v in byval: raise SystemExit('two names on 0x%08x: %s %s' % (v, byval[v], name))
    byval[v] = name
    if t == 'id' and name not in valueids:
        out.append('    <item type="id" name="%s" />' % name)
    out.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, xmlname.get((t, name), name), v))
    n += 1
out.append('</resources>')
open(res + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
print('pinned', n, 'of', len(defined), 'defined')
