# Debian's aapt always gives the attr type id 1, while the code names drawables by ids of type 1
# (0x7f01....). This swaps the ids of the first two resource types in the linked table and in R.java.
import struct, sys, zipfile, pathlib

apk, rdir = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(apk) as z:
    items = [(info, z.read(info.filename)) for info in z.infolist()]
for info, data in items:
    if info.filename != 'resources.arsc':
        continue
    arsc = bytearray(data)
    pos = struct.unpack_from('<H', arsc, 2)[0]
    while pos < len(arsc):
        ctype, hsize, size = struct.unpack_from('<HHI', arsc, pos)
        if ctype == 0x0200:
            pool = pos + struct.unpack_from('<I', arsc, pos + 268)[0]
            offsets = pool + struct.unpack_from('<H', arsc, pool + 2)[0]
            first, second = struct.unpack_from('<II', arsc, offsets)
            struct.pack_into('<II', arsc, offsets, second, first)
            inner = pos + hsize
            while inner < pos + size:
                itype, ihsize, isize = struct.unpack_from('<HHI', arsc, inner)
                if itype in (0x0201, 0x0202) and arsc[inner + 8] in (1, 2):
                    arsc[inner + 8] = 3 - arsc[inner + 8]
                inner += isize
        pos += size
    items = [(i, bytes(arsc) if i.filename == 'resources.arsc' else d) for i, d in items]
with zipfile.ZipFile(apk, 'w') as z:
    for info, data in items:
        z.writestr(info, data)
for r in pathlib.Path(rdir).rglob('R.java'):
    r.write_text(r.read_text().replace('=0x7f02', '=0x7f0X').replace('=0x7f01', '=0x7f02').replace('=0x7f0X', '=0x7f01'))
