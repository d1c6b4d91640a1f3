# Stand-in for the app's remote services: naming server, VIP service, pay backend (HTTPS :10443)
# and the hanyu.baidu.com dictionary (HTTP :80). Usage: python3 server.py DIR (cert.pem, key.pem)
import html, http.server, json, os, ssl, sys, threading, uuid
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DIR = sys.argv[1]
PAGE = 20
LOCK = threading.Lock()


def is_han(c):
    return '\u4e00' <= c <= '\u9fff'


LINES = []
with open(os.path.join(HERE, 'corpus.txt'), encoding='utf-8') as f:
    for row in f:
        parts = row.rstrip('\n').split('\t')
        if len(parts) == 5:
            LINES.append(dict(zip(('dynasty', 'author', 'guji', 'title', 'sentence'), parts)))

# wuxing.txt as WuxingLoader reads it: records start at "ws", text between first "(" and last ")".
TABLE = {}  # char -> (pinyin, meaning)
with open(os.path.join(HERE, '../../src/main/assets/wuxing.txt'), encoding='utf-8') as f:
    for rec in f.read().split('ws')[1:]:
        text = rec[rec.find('(') + 1:rec.rfind(')')]
        py, _, meaning = text[1:].partition('] ') if text.startswith('[') else ('', '', text)
        TABLE.setdefault(rec[0], (py, meaning))


def shuang(lines):
    names = {}  # insertion order = corpus order
    for line in lines:
        chars = [c for c in line['sentence'] if is_han(c)]
        for i in range(len(chars)):
            for j in range(i + 1, len(chars)):
                if chars[i] != chars[j]:
                    items = names.setdefault(chars[i] + chars[j], [])
                    if line not in items:
                        items.append(line)
    out = []
    for name, items in names.items():
        d = {'name': name, 'nameItemList': items}
        pys = [TABLE.get(c, ('',))[0] for c in name]
        if all(pys):
            d['pinyin'] = ' '.join(pys)
        out.append(d)
    return out


def dan(lines):
    out = []
    for line in lines:
        for c in line['sentence']:
            if is_han(c) and c not in out:
                out.append(c)
    return out


def paged(items, page):
    chunk = items[page * PAGE:(page + 1) * PAGE]
    code = 1000 if (page + 1) * PAGE < len(items) else 1002
    return {'code': code, 'result': chunk, 'more': len(items)}


def naming(req, single):
    if not req.get('xing'):
        return {'code': 2001, 'result': [], 'more': 0}
    lines = LINES
    prov = req.get('provenance')
    if prov:
        lines = [l for l in LINES if prov in (l['author'], l['guji'])]
        if not lines:
            return {'code': 2002, 'result': [], 'more': 0}
    if single:
        return paged(dan(lines), req.get('page') or 0)
    names = shuang(lines)
    if req.get('ming'):
        names = [n for n in names if req['ming'] in n['name']]
    return paged(names, req.get('page') or 0)


def dictionary(word):
    known = ''.join(c + '：' + TABLE[c][1] for c in word if c in TABLE)
    div = '<div id="base-mean">%s</div>' % html.escape(known) if known else '<p>没有找到</p>'
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
            '<body>%s</body></html>' % (html.escape(word), div))


class Handler(http.server.BaseHTTPRequestHandler):
    def reply(self, status, body, ctype='application/json'):
        if not isinstance(body, str):
            body = json.dumps(body, ensure_ascii=False)
        data = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype + '; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        path = url.path
        if path in ('/shuangming', '/danming'):
            length = int(self.headers.get('Content-Length') or 0)
            req = json.loads(self.rfile.read(length) or b'{}')
            self.reply(200, naming(req, path == '/danming'))
        elif path == '/gallery':
            self.reply(200, paged(shuang(LINES), int(query.get('page', ['0'])[0])))
        elif path == '/vipinfo':
            self.reply(200, {'vip': False, 'expired': False, 'start': '', 'end': ''})
        elif path == '/daychargeinfo':
            with open(os.path.join(HERE, 'plans.json'), encoding='utf-8') as f:
                self.reply(200, f.read())
        elif path == '/weixinpay/unifiedorder2':
            order = {k: self.headers.get(k) for k in ('did', 'm', 'd', 'channel')}
            order['prepayid'] = uuid.uuid4().hex
            with LOCK, open(os.path.join(DIR, 'orders.jsonl'), 'a', encoding='utf-8') as f:
                f.write(json.dumps(order, ensure_ascii=False) + '\n')
            self.reply(200, {'prepayid': order['prepayid']})
        elif path == '/s':
            self.reply(200, dictionary(query.get('wd', [''])[0]), 'text/html')
        else:
            self.reply(404, {'error': 'not found'})

    do_POST = do_GET


https = http.server.ThreadingHTTPServer(('127.0.0.1', 10443), Handler)
ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
ctx.load_cert_chain(os.path.join(DIR, 'cert.pem'), os.path.join(DIR, 'key.pem'))
https.socket = ctx.wrap_socket(https.socket, server_side=True)
plain = http.server.ThreadingHTTPServer(('127.0.0.1', 80), Handler)
print('listening', flush=True)
threading.Thread(target=plain.serve_forever, daemon=True).start()
https.serve_forever()
