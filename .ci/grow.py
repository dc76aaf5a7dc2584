#!/usr/bin/env python3
"""Find a set of files under src/main/java that compiles: start from the given candidates,
drop the files that errors name, repeat. Usage: grow.py OUT_INCLUDE_FILE BUILD_DIR [candidates-file]"""
import subprocess, sys, re, os
out, bdir = sys.argv[1], sys.argv[2]
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
if len(sys.argv) > 3:
    cands = [l.strip() for l in open(sys.argv[3]) if l.strip()]
else:
    cands = sorted(os.path.relpath(os.path.join(d, f), 'src/main/java') for d, _, fs in os.walk('src/main/java') for f in fs)
cur = set(cands)
for it in range(30):
    open(out, 'w').write('\n'.join(sorted(cur)) + '\n')
    r = subprocess.run(['mvn', '-B', 'compile', '-Dsubset.includes=' + out, '-Dbuild.dir=' + bdir], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(bdir + '.log', 'w').write(log)
    if 'BUILD SUCCESS' in log:
        print('ok', len(cur)); break
    bad = set(re.findall(r'src-subset/(\S+?\.(?:kt|java))', '\n'.join(l for l in log.splitlines() if l.startswith('[ERROR]'))))
    bad &= cur
    if not bad:
        print('failed without file errors; see', bdir + '.log'); break
    cur -= bad
    print('iter', it, 'dropped', len(bad), 'left', len(cur), flush=True)
