# Stands in for the outside hosts the app calls on port 80: news.example and media.example
# (news/video JSON lists and the files they name), api.example (update check) and install.example
# (install report). All media under data/sites are placeholders. Every GET answer and data file is
# looked up first in the state dir ($MMPD_STUB_STATE, default /tmp/mmpd-stub), then in data/, so a
# test can override one by writing a file there; install reports are appended to installs.jsonl.
import json, mimetypes, os, posixpath
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
STATE = os.environ.get('MMPD_STUB_STATE', '/tmp/mmpd-stub')


def find(rel):
    for root in (STATE, DATA):
        if os.path.isfile(os.path.join(root, rel)):
            return os.path.join(root, rel)


def version(v):
    return [int(n) for n in v.split('.')]


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body, ctype='text/plain; charset=utf-8'):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = posixpath.normpath(urlsplit(self.path).path)
        f = path.startswith(('/service/', '/sites/default/files/')) and find(path[1:])
        if not f:
            return self.answer(404, b'not found')
        with open(f, 'rb') as fh:
            self.answer(200, fh.read(), mimetypes.guess_type(f)[0] or 'application/json; charset=utf-8')

    def do_POST(self):
        path = urlsplit(self.path).path
        n = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(n).decode('utf-8', 'replace')).items()}
        if path == '/ahkamerozeh/update_v2.php':
            with open(find('versions.json'), encoding='utf-8') as fh:
                latest = json.load(fh).get(form.get('appname'))
            newer = latest is not None and version(latest) > version(form.get('appversion', '0'))
            self.answer(200, b'1' if newer else b'0')
        elif path == '/app/profile.php':
            os.makedirs(STATE, exist_ok=True)
            with open(os.path.join(STATE, 'installs.jsonl'), 'a', encoding='utf-8') as fh:
                fh.write(json.dumps(form, ensure_ascii=False) + '\n')
            self.answer(200, b'OK')
        else:
            self.answer(404, b'not found')


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', 80), Handler).serve_forever()
