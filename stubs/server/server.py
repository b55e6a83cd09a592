#!/usr/bin/env python3
"""Stand-in server for the app's backend hosts (the real ones can't be had here); Python 3 standard library only.

It plays every host the app calls: the HTTPS hosts on 127.0.0.1:443 with the self-signed certificate
target/stubs/cert.pem (key.pem) and the HTTP hosts on 127.0.0.1:80; it routes by the Host header.
Its data is the JSON in stubs/server/data/. At start those files are copied into a state dir (env STUB_STATE,
default target/stubs/state) and every change (tokens, registrations, profiles, feedback, password resets,
download counts, slider clicks) is written back there at once. Every answer is computed from that data and
the request. stubs/with-server.sh makes the certificate, trust store and hosts file, and starts/stops it.

  server.py                   serve
  server.py --hosts https|http|all   print the host names, space separated
  server.py --check           exit 0 if this server answers on both ports with target/stubs/cert.pem,
                              1 if nothing listens, 2 if something else holds a port
"""
import hashlib, html, http.client, json, os, re, secrets, shutil, socket, ssl, struct, sys, threading, time, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
STUB_DIR = os.path.join(ROOT, 'target', 'stubs')
CERT, KEY = os.path.join(STUB_DIR, 'cert.pem'), os.path.join(STUB_DIR, 'key.pem')
STATE = os.path.abspath(os.environ.get('STUB_STATE') or os.path.join(STUB_DIR, 'state'))

AUTH, PAPERS, SUBJECTS, NEWS = ('www.vtuallinoneresources.com', 'www.paper-archive.example',
                                'www.exam-papers.example', 'www.news-api.example')
BACKEND, UPDATES, SLIDER = 'www.app-backend.example', 'api.exam-updates.example', 'www.api-host.example'
CODES, SYLLABUS, FEEDBACK = 'www.subjectcodes.example', 'www.papers-host.example', 'www.feedback-api.example'
VTU, OLDRESULTS, PAGES = 'vtu.ac.in', 'www.easyvturesults.com', 'www.app-pages.example'
HTTPS_HOSTS = [AUTH, PAPERS, SUBJECTS, NEWS, BACKEND, UPDATES, SLIDER]
HTTP_HOSTS = [CODES, SYLLABUS, FEEDBACK, VTU, OLDRESULTS, PAGES]
CIRCULARS_PATH = '/administration-circulars-notifications/'
EMAIL_RX = re.compile(r'[^@\s]+@[^@\s]+\.[^@\s]+')

DB, LOCK = {}, threading.RLock()


def load():
    """Copies the tracked data into the state dir (the tracked files are never written) and reads it."""
    os.makedirs(STATE, exist_ok=True)
    for name in sorted(os.listdir(os.path.join(HERE, 'data'))):
        if name.endswith('.json'):
            shutil.copyfile(os.path.join(HERE, 'data', name), os.path.join(STATE, name))
            with open(os.path.join(STATE, name), encoding='utf-8') as f:
                DB[name[:-5]] = json.load(f)


def save(name):
    path = os.path.join(STATE, name + '.json')
    with open(path + '.tmp', 'w', encoding='utf-8') as f:
        json.dump(DB[name], f, indent=1, ensure_ascii=False)
    os.replace(path + '.tmp', path)


def now():
    return datetime.now(timezone.utc).strftime('%Y-%m-%dT%H:%M:%SZ')


# ---------- generated files: a one-page PDF naming its subject, a solid-colour PNG ----------

def make_pdf(lines):
    esc = lambda s: s.replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)')
    text = 'BT /F1 14 Tf 56 780 Td 20 TL ' + ' '.join('(%s) Tj T*' % esc(l) for l in lines) + ' ET'
    text = text.encode('latin-1', 'replace')
    objs = [b'<< /Type /Catalog /Pages 2 0 R >>', b'<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            b'<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R'
            b' /Resources << /Font << /F1 5 0 R >> >> >>',
            b'<< /Length %d >>\nstream\n' % len(text) + text + b'\nendstream',
            b'<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offsets = b'%PDF-1.4\n', []
    for i, obj in enumerate(objs, 1):
        offsets.append(len(out))
        out += b'%d 0 obj\n' % i + obj + b'\nendobj\n'
    xref = len(out)
    out += b'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + b''.join(b'%010d 00000 n \n' % o for o in offsets)
    return out + b'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)


def make_png(seed, w=96, h=64):
    rgb = hashlib.md5(seed.encode()).digest()[:3]
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = (b'\x00' + rgb * w) * h
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def html_page(title, body):
    return ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>%s</title></head>\n<body>\n<h1>%s</h1>\n%s\n'
            '</body></html>\n' % (html.escape(title), html.escape(title), body))


# ---------- data views ----------

def find_user(email):
    return next((u for u in DB['users'] if u['email'].lower() == (email or '').strip().lower()), None)


def public_user(u):
    return {'id': u['id'], 'username': u['username'], 'email': u['email'], 'first_name': u['first_name'],
            'last_name': u['last_name'], 'profile': {'stream_name': u['profile']['stream_name']}}


def token_for(user):
    with LOCK:
        key = next((k for k, e in DB['tokens'].items() if e == user['email']), None)
        if not key:
            key = secrets.token_hex(20)
            DB['tokens'][key] = user['email']
            save('tokens')
        return key


def paper_url(p):
    return 'https://%s/media/question-papers/%d.pdf' % (PAPERS, p['id'])


def syllabus_rows(branch):
    return [dict(r, branch=branch, url='https://%s/media/syllabus/%s/%d.pdf' % (PAPERS, branch, i))
            for i, r in enumerate(DB['syllabus'].get(branch, []), 1)]


def paper_row(p, detail=False):
    row = {k: p[k] for k in ('id', 'subject_name', 'subject_code', 'branch', 'semister', 'scheme', 'exam_written_year',
                             'exam_written_month', 'is_zip', 'no_of_downloads', 'type')}
    if detail:
        owner = find_user(p['uploaded_by']) if p['uploaded_by'] else None
        row['user'] = {'first_name': owner['first_name'], 'last_name': owner['last_name']} if owner else None
        row['path'] = paper_url(p)
    return row


def user_info(user):
    papers, users = DB['papers'], DB['users']
    slider = next((s for s in DB['slider'] if s['active']), None)
    info = {'user_info': public_user(user)} if user else {}
    info.update({
        'total_qp_downloaded': {'total_qp_downloaded': str(sum(p['no_of_downloads'] for p in papers))},
        'total_qp_count': str(len(papers)),
        'slider_image_info': {k: slider[k] for k in ('name', 'image_url', 'clicked_url')} if slider else None,
        'qp_and_user_count_array': [{
            'branch': b['branch'], 'branch_full_name': b['branch_full_name'],
            'qp_count': str(sum(1 for p in papers if p['branch'] == b['branch'])),
            'no_of_users': sum(1 for u in users if u['profile']['stream_name'] == b['branch'])}
            for b in DB['branches']]})
    return info


def served_files():
    """Every URL of a page, image or file that the data lists: url -> (content type, body maker)."""
    files = {}
    for url, page in DB['pages']['pages'].items():
        files[url] = ('text/html', lambda p=page: html_page(p['title'], '\n'.join(
            '<p>%s</p>' % html.escape(x) for x in p['paragraphs'])).encode())
    for url in DB['pages']['images'] + [s['image_url'] for s in DB['slider']] + [n['image'] for n in DB['news']]:
        files[url] = ('image/png', lambda u=url: make_png(u))
    for p in DB['papers']:
        files[paper_url(p)] = ('application/pdf', lambda p=p: make_pdf([
            'Question paper: %s (%s)' % (p['subject_name'], p['subject_code']),
            'Branch %s, semester %d, %d scheme' % (p['branch'], p['semister'], p['scheme']),
            'Examination %s %d' % (p['exam_written_month'], p['exam_written_year'])]))
    for branch in DB['syllabus']:
        for r in syllabus_rows(branch):
            files[r['url']] = ('application/pdf', lambda r=r: make_pdf([
                'Syllabus: %s' % r['syllabusname'], 'Branch %s, %s scheme' % (r['branch'], r['scheme'])]))
    for c in DB['circulars']:
        if '.pdf' in c['href']:
            files[c['href']] = ('application/pdf', lambda c=c: make_pdf(['Circular: ' + c['title'], 'Date: ' + c['date']]))
        else:
            files[c['href']] = ('text/html', lambda c=c: html_page(c['title'], '<p>Published %s.</p>' % c['date']).encode())
    return files


# ---------- endpoints: each takes the handler and the path's groups ----------

def login(h):
    f = h.form()
    if not f.get('email') or not f.get('password'):
        return h.json(400, {'non_field_errors': ['Must include "email" and "password".']})
    user = find_user(f['email'])
    if not user or user['password'] != f['password']:
        return h.json(400, {'non_field_errors': ['Unable to log in with provided credentials.']})
    h.json(200, {'key': token_for(user)})


def register(h):
    f = h.form()
    email, p1, p2, username = f.get('email', '').strip(), f.get('password1', ''), f.get('password2', ''), f.get('username', '').strip()
    with LOCK:
        errors = {k: ['This field is required.'] for k in ('email', 'password1', 'password2') if not f.get(k)}
        if email and not EMAIL_RX.fullmatch(email):
            errors['email'] = ['Enter a valid email address.']
        elif email and find_user(email):
            errors['email'] = ['A user is already registered with this e-mail address.']
        if username and any(u['username'].lower() == username.lower() for u in DB['users']):
            errors['username'] = ['A user with that username already exists.']
        if p1 and len(p1) < 8:
            errors['password1'] = ['This password is too short. It must contain at least 8 characters.']
        if not errors and p1 != p2:
            errors['non_field_errors'] = ["The two password fields didn't match."]
        if errors:
            return h.json(400, errors)
        uid = max((u['id'] for u in DB['users']), default=0) + 1
        user = {'id': uid, 'username': username or '%s%d' % (email.split('@')[0], uid), 'email': email, 'password': p1,
                'first_name': f.get('first_name', ''), 'last_name': f.get('last_name', ''), 'profile': {'stream_name': None}}
        DB['users'].append(user)
        save('users')
        h.json(201, {'key': token_for(user)})


def password_reset(h):
    email = h.form().get('email', '').strip()
    if not email:
        return h.json(400, {'email': ['This field is required.']})
    if not find_user(email):
        return h.json(400, {'email': ['The e-mail address is not assigned to any user account']})
    with LOCK:
        DB['password_resets'].append({'email': find_user(email)['email'], 'at': now()})
        save('password_resets')
    h.json(200, {'success': 'Password reset e-mail has been sent.'})


def info_auth(h):
    user = h.need_user()
    if user:
        h.json(200, user_info(user))


def profile(h):
    user = h.need_user()
    if not user:
        return
    f = h.form()  # a form body, whatever the Content-Type header says
    stream = f.get('stream_name')
    if stream not in (None, '') and stream not in [b['branch'] for b in DB['branches']]:
        return h.json(400, {'stream_name': ['"%s" is not a valid choice.' % stream]})
    with LOCK:
        for k in ('first_name', 'last_name'):
            if k in f:
                user[k] = f[k]
        if stream is not None:
            user['profile']['stream_name'] = stream or None
        save('users')
    h.json(200, public_user(user))


def subject_list(h, auth):
    if auth and not h.need_user():
        return
    branch, sem = h.query('branch'), h.query('semester')
    subjects = DB['subjects'].get(branch, {}).get(sem)
    if not subjects:
        return h.json(200, {'error': 'No subjects found for branch %s semester %s' % (branch, sem)})
    h.json(200, {'subject_list': subjects})


def paper_list(h, auth, subject, scheme):
    if auth and not h.need_user():
        return
    papers = [p for p in DB['papers'] if p['subject_name'] == unquote(subject) and str(p['scheme']) == unquote(scheme)]
    papers.sort(key=lambda p: (-p['exam_written_year'], p['id']))
    h.json(200, [paper_row(p) for p in papers])


def paper_by_id(pid):
    return next((p for p in DB['papers'] if p['id'] == int(pid)), None)


def paper_detail(h, auth, pid):
    if auth and not h.need_user():
        return
    p = paper_by_id(pid)
    h.json(200, paper_row(p, True)) if p else h.json(404, {'detail': 'Not found.'})


def count_increase(h, auth, pid):
    if auth and not h.need_user():
        return
    with LOCK:
        p = paper_by_id(pid)
        if not p:
            return h.json(404, {'detail': 'Not found.'})
        p['no_of_downloads'] += 1
        save('papers')
        h.json(200, {'id': p['id'], 'no_of_downloads': p['no_of_downloads']})


def slider_click(h, auth, name):
    if auth and not h.need_user():
        return
    with LOCK:
        s = next((s for s in DB['slider'] if s['name'] == unquote(name)), None)
        if not s:
            return h.json(404, {'detail': 'Not found.'})
        s['clicks'] += 1
        save('slider')
        h.json(200, {'name': s['name'], 'clicks': s['clicks']})


def news(h):
    items = sorted(DB['news'], key=lambda n: n['created_at'], reverse=True)[:20]
    h.json(200, items)


def result_notices(h):
    h.json(200, {'Json': [{'text': r['text']} for r in sorted(DB['results'], key=lambda r: r['published'], reverse=True)]})


def subject_codes(h):
    f = h.form()
    branch, scheme, sem = f.get('branch', ''), f.get('scheme', ''), f.get('semister', '')
    rows = DB['subject_codes'].get(branch, {}).get(scheme, {}).get(sem, [])
    h.json(200, {'name': [{'subjectcode': c, 'subjectname': n, 'semister': sem, 'Scheme': scheme, 'branch': branch}
                          for c, n in rows]})


def syllabus(h):
    rows = syllabus_rows(h.form().get('branch', ''))
    h.json(200, {'name': rows}) if rows else h.send(200, 'application/json', b'[]')


def feedback(h):
    text = h.form().get('feedback', '')
    if not text.strip():
        return h.json(400, {'error': 'Feedback is empty.'})
    with LOCK:
        DB['feedback'].append({'feedback': text, 'received_at': now()})
        save('feedback')
    h.json(200, {'success': 'Thank you for your feedback.', 'count': len(DB['feedback'])})


def circulars_page(h):
    rows = '\n'.join('<p><a href="%s">%s</a> (%s)</p>' % (html.escape(c['href']), html.escape(c['title']), c['date'])
                     for c in DB['circulars'])
    h.html(200, html_page('Administration Circulars and Notifications', '<div class="entry clearfix">\n%s\n</div>' % rows))


def old_result(h, usn):
    usn = unquote(usn).strip().upper()
    r = DB['old_results'].get(usn)
    if not r:  # 200, as the page itself says so
        return h.html(200, html_page('VTU Results', '<div class="card"><h4>Sorry No result Found</h4></div>'))
    rows = ''.join('<tr><td>%s</td><td>%s</td><td>%d</td><td>%d</td><td>%d</td></tr>\n' % (c, html.escape(s), i, e, i + e)
                   for c, s, i, e in r['rows'])
    h.html(200, html_page('VTU Results', '<div class="card"><h4>%s</h4><p>USN %s, semester %d</p></div>\n<table>\n'
                          '<tr><th>Subject Code</th><th>Subject Name</th><th>Internal</th><th>External</th><th>Total</th>'
                          '</tr>\n%s</table>' % (html.escape(r['name']), usn, r['semester'], rows)))


def old_result_home(h):
    h.html(200, html_page('VTU Results', '<p>Open /&lt;USN&gt; to see the results of a USN.</p>'))


# (hosts, path pattern, {method: handler}); path groups are passed on
ROUTES = [
    ([AUTH], r'/rest-auth/login/?', {'POST': login}),
    ([AUTH], r'/rest-auth/registration/?', {'POST': register}),
    ([AUTH], r'/rest-auth/password/reset/?', {'POST': password_reset}),
    ([AUTH], r'/api/v1/user-info/?', {'GET': info_auth}),
    ([AUTH], r'/api/v1/a-user-info/?', {'GET': lambda h: h.json(200, user_info(None))}),
    ([PAPERS], r'/api/v1/(a-)?question-paper-list/([^/]+)/([^/]+)/?', {'GET': lambda h, a, s, y: paper_list(h, not a, s, y)}),
    ([PAPERS], r'/api/v1/(a-)?question-paper-detail/(\d+)/?', {'GET': lambda h, a, i: paper_detail(h, not a, i)}),
    ([PAPERS], r'/api/v1/(a-)?question-paper-count-increase/(\d+)/?', {'GET': lambda h, a, i: count_increase(h, not a, i)}),
    ([SUBJECTS], r'/api/v1/(a-)?subject-list/?', {'GET': lambda h, a: subject_list(h, not a)}),
    ([NEWS], r'/api/v1/vtu-news/?', {'GET': news}),
    ([BACKEND, UPDATES], r'/api/v1/vtu-result/?', {'GET': result_notices}),
    ([BACKEND], r'/api/v1/profile/?', {'PUT': profile, 'PATCH': profile}),
    ([SLIDER], r'/api/v1/(a-)?update-slider-image-click/([^/]+)/?', {'GET': lambda h, a, n: slider_click(h, not a, n)}),
    ([CODES], r'/getTheScCode\.php', {'POST': subject_codes}),
    ([SYLLABUS], r'/getsysllabusatoz\.php', {'POST': syllabus}),
    ([FEEDBACK], r'/uploadforfeedback\.php', {'POST': feedback}),
    ([VTU], re.escape(CIRCULARS_PATH), {'GET': circulars_page}),
    ([OLDRESULTS], r'/', {'GET': old_result_home}),
    ([OLDRESULTS], r'/([^/]+)/?', {'GET': old_result}),
]


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'vtu-stub/1'
    timeout = 30

    def do_GET(self): self.dispatch('GET')
    def do_POST(self): self.dispatch('POST')
    def do_PUT(self): self.dispatch('PUT')
    def do_PATCH(self): self.dispatch('PATCH')
    def do_DELETE(self): self.dispatch('DELETE')
    def do_HEAD(self): self.dispatch('GET', head=True)

    def dispatch(self, method, head=False):
        self.head = head
        url = urlsplit(self.path)
        self.host = (self.headers.get('Host') or '').split(':')[0].lower()
        self.args = parse_qs(url.query, keep_blank_values=True)
        length = int(self.headers.get('Content-Length') or 0)
        self.body = self.rfile.read(length) if length else b''
        if url.path == '/__stub__/ping':
            return self.send(200, 'text/plain', ('vtu-stub pid=%d state=%s' % (os.getpid(), STATE)).encode())
        tls = self.server.ctx is not None
        if self.host not in (HTTPS_HOSTS if tls else HTTP_HOSTS):
            return self.json(404, {'detail': 'Unknown host %r on this port.' % self.host})
        allowed = None
        for hosts, pattern, methods in ROUTES:
            m = re.fullmatch(pattern, url.path) if self.host in hosts else None
            if m and method in methods:
                return methods[method](self, *m.groups())
            allowed = allowed or (m and methods)
        if allowed:
            return self.json(405, {'detail': 'Method "%s" not allowed.' % method})
        f = served_files().get('%s://%s%s' % ('https' if tls else 'http', self.host, url.path))
        if f and method == 'GET':
            return self.send(200, f[0], f[1]())
        if tls:
            return self.json(404, {'detail': 'Not found.'})
        self.html(404, html_page('Not Found', '<p>%s was not found on this server.</p>' % html.escape(url.path)))

    # request helpers
    def form(self):
        q = parse_qs(self.body.decode('utf-8', 'replace'), keep_blank_values=True)
        return {k: v[0] for k, v in q.items()}

    def query(self, name):
        return self.args.get(name, [''])[0]

    def need_user(self):
        """The user of the 'Authorization: token <key>' header, or None after answering 401."""
        parts = self.headers.get('Authorization', '').split()
        email = DB['tokens'].get(parts[1]) if len(parts) == 2 and parts[0].lower() == 'token' else None
        user = find_user(email) if email else None
        if not user:
            self.json(401, {'detail': 'Invalid token.'}, {'WWW-Authenticate': 'Token'})
        return user

    # response helpers
    def json(self, status, obj, headers=None):
        self.send(status, 'application/json', json.dumps(obj, ensure_ascii=False).encode(), headers)

    def html(self, status, text):
        self.send(status, 'text/html', text.encode())

    def send(self, status, ctype, body, headers=None):
        self.send_response(status)
        if ctype.startswith(('text/', 'application/json')):
            ctype += '; charset=utf-8'
        for k, v in dict({'Content-Type': ctype, 'Content-Length': str(len(body)), 'Cache-Control': 'no-store'},
                         **(headers or {})).items():
            self.send_header(k, v)
        self.end_headers()
        if not self.head:
            self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s %s\n' % (time.strftime('%H:%M:%S'), getattr(self, 'host', '-'), fmt % args))


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True

    def __init__(self, port, ctx):
        self.ctx = ctx
        super().__init__(('127.0.0.1', port), Handler)

    def finish_request(self, request, client_address):
        if self.ctx:  # the TLS handshake runs in the request's own thread
            request = self.ctx.wrap_socket(request, server_side=True)
        try:
            super().finish_request(request, client_address)
        finally:
            request.close()

    def handle_error(self, request, client_address):
        e = sys.exc_info()[1]
        if isinstance(e, (ssl.SSLError, ConnectionError, socket.timeout)):
            sys.stderr.write('%s connection from %s ended: %s\n' % (time.strftime('%H:%M:%S'), client_address[0], e))
        else:
            super().handle_error(request, client_address)


def serve():
    for f in (CERT, KEY):
        if not os.path.isfile(f):
            sys.exit('server.py: %s is missing; stubs/with-server.sh makes it' % f)
    load()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(CERT, KEY)
    servers = []
    for port, c in ((443, ctx), (80, None)):
        try:
            servers.append(Server(port, c))
        except OSError as e:
            sys.exit('server.py: cannot listen on 127.0.0.1:%d: %s (another server running?)' % (port, e.strerror))
    threading.Thread(target=servers[1].serve_forever, daemon=True).start()
    sys.stderr.write('vtu-stub pid %d serving https %s and http %s; state in %s\n' % (
        os.getpid(), ' '.join(HTTPS_HOSTS), ' '.join(HTTP_HOSTS), STATE))
    sys.stderr.flush()
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


def ping(port, verify):
    """The ping answer of 127.0.0.1:port, asking as the first host of that port."""
    host = HTTPS_HOSTS[0] if port == 443 else HTTP_HOSTS[0]
    if port == 443:
        ctx = ssl.create_default_context(cafile=CERT) if verify else ssl._create_unverified_context()
        conn = http.client.HTTPSConnection(host, 443, timeout=3, context=ctx)
    else:
        conn = http.client.HTTPConnection(host, 80, timeout=3)
    conn._create_connection = lambda addr, *a, **k: socket.create_connection(('127.0.0.1', addr[1]), *a, **k)
    try:
        conn.request('GET', '/__stub__/ping')
        return conn.getresponse().read().decode('utf-8', 'replace')
    finally:
        conn.close()


def check():
    code = 0
    for port in (80, 443):
        try:
            answer = ping(port, port == 443 and os.path.isfile(CERT))
            if not answer.startswith('vtu-stub'):
                sys.stderr.write('check: 127.0.0.1:%d is held by another program\n' % port)
                code = 2
        except ConnectionRefusedError:
            code = code or 1
        except ssl.SSLError as e:
            try:
                other = ping(port, False)
            except Exception:
                other = 'no ping answer'
            sys.stderr.write('check: 127.0.0.1:443 does not present %s (%s); it answers: %s\n' % (CERT, e, other))
            code = 2
        except Exception as e:
            sys.stderr.write('check: 127.0.0.1:%d: %s\n' % (port, e))
            code = 2
    return code


if __name__ == '__main__':
    if sys.argv[1:2] == ['--hosts']:
        which = sys.argv[2] if len(sys.argv) > 2 else 'all'
        print(' '.join({'https': HTTPS_HOSTS, 'http': HTTP_HOSTS}.get(which, HTTPS_HOSTS + HTTP_HOSTS)))
    elif sys.argv[1:2] == ['--check']:
        sys.exit(check())
    else:
        serve()
