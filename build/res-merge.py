#!/usr/bin/env python3
"""Makes the AARs' res/ folders linkable together by Debian's aapt (v1), which Gradle's merger
would otherwise have fed: the support library 28 and the androidx line (QMUI 2, utilcode,
BigImageViewer) both define attrs such as colorPrimary or fabSize, some with other formats.
usage: res-merge.py OUT_DIR RES_DIR... (in link order; the first definition of an attr wins)
Each RES_DIR is copied to OUT_DIR/<n>; in values*/ files
  - a later top-level <attr> of a name already defined is dropped,
  - a later <attr> with a format or values inside a <declare-styleable> becomes a reference,
  - android: attrs in a <declare-styleable> lose their format, layouts' @id/ becomes @+id/,
  - <id name=".."/> becomes <item type="id" name=".."/> (aapt v1 knows only the latter)."""
import os, shutil, sys
import xml.etree.ElementTree as ET

def main():
    out, dirs = sys.argv[1], sys.argv[2:]
    shutil.rmtree(out, ignore_errors=True)
    defined = set()
    for n, res in enumerate(dirs):
        dest = os.path.join(out, str(n))
        shutil.copytree(res, dest)
        for sub in sorted(os.listdir(dest)):
            if sub.startswith('layout'):
                for name in os.listdir(os.path.join(dest, sub)):
                    path = os.path.join(dest, sub, name)
                    with open(path, encoding='utf-8') as f:
                        text = f.read()
                    if '"@id/' in text:  # aapt v1 wants ids declared before use
                        with open(path, 'w', encoding='utf-8') as f:
                            f.write(text.replace('"@id/', '"@+id/'))
            if not sub.startswith('values'):
                continue
            for name in sorted(os.listdir(os.path.join(dest, sub))):
                path = os.path.join(dest, sub, name)
                if name.endswith('.xml'):
                    fix(path, defined, sub == 'values')
        print(dest)

def fix(path, defined, collect):
    tree = ET.parse(path)
    root = tree.getroot()
    changed = False
    for el in list(root):
        if el.tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
            changed = True
        elif el.tag == 'attr':
            name = el.get('name')
            if name in defined and not name.startswith('android:'):
                root.remove(el)
                changed = True
            elif collect:
                defined.add(name)
        elif el.tag == 'declare-styleable':
            for a in el.findall('attr'):
                name = a.get('name')
                if name.startswith('android:'):
                    changed |= a.attrib.pop('format', None) is not None
                    continue
                if not (a.get('format') or len(a)):
                    continue
                if name in defined:
                    a.attrib.pop('format', None)
                    for c in list(a):
                        a.remove(c)
                    changed = True
                elif collect:
                    defined.add(name)
    if changed:
        tree.write(path, encoding='utf-8', xml_declaration=True)

if __name__ == '__main__':
    main()
